package ca.qualalor.oncallhealthandroid.compose.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app's text scale: body text, secondary (smaller) text, field labels and button titles.
 */
object OCTextStyles {
    val normal = TextStyle(fontSize = 17.sp)
    val sub = TextStyle(fontSize = 13.sp)
    val label = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    val button = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
}
