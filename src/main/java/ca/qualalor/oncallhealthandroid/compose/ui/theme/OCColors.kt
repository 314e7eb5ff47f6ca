package ca.qualalor.oncallhealthandroid.compose.ui.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.colorPrimaryOffWhite

/**
 * Fixed colours of the app that do not follow the whitelabel primary colour.
 */
object OCColors {
    /** Screen background behind cards (same as R.color.background). */
    val neutralBackground = Color(0xFFF5F7FA)
}

/** Off-white tint of the whitelabel primary colour. */
val materialColorPrimaryOffWhite: Color
    get() = Color(colorPrimaryOffWhite)

/** Colour of destructive actions (same as R.color.alert). */
val Colors.destroy: Color
    @Composable get() = colorResource(R.color.alert)
