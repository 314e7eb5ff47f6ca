/*
 * Draws a read-only label over a value inside a rounded, bordered box that fills the available
 * width. The label always uses the muted minimum colour at 13sp. The value is larger and semibold,
 * in a colour the caller can change.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.ColorRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * A label over its value in an outlined box; the value is drawn in [valueColor] (a colour
 * resource).
 */
@Composable
fun BoxRow(titleText: String, valueText: String, @ColorRes valueColor: Int = R.color.text) {
    // The 8dp rounded shape also clips the cardsInput fill, and the 1dp stroke-coloured border
    // follows that same outline.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = colorResource(R.color.cardsInput),
        border = BorderStroke(1.dp, colorResource(R.color.stroke))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = titleText, color = colorResource(R.color.minimum), fontSize = 13.sp)
            // valueColor is a resource id, not a Color. It is resolved with colorResource on each
            // composition, so passing an id that is not a colour fails here.
            Text(
                text = valueText,
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(valueColor),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
