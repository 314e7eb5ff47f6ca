/*
 * Builds the closed-state body of a dropdown field as ConstraintLayout content: single-line text
 * on the left and a 24dp caret icon pinned to the right edge, both centred vertically. The text is
 * constrained to end where the icon starts, so its width is whatever space the icon leaves. When
 * the selected value is an empty string, the hint is shown in the minimum color instead of the
 * value in the text color.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.OCTextStyles

/**
 * Returns a lambda instead of drawing directly, so a caller can hand it to a ConstraintLayout as
 * its content. For example, selectedDropdownValue "" with dropdownHint "Province" displays
 * "Province".
 */
fun DropdownOutlinedTextFieldContent(
    selectedDropdownValue: String,
    dropdownHint: String
): @Composable ConstraintLayoutScope.() -> Unit = {
            val (textView, imageBottom) = createRefs()
            Text(
                modifier = Modifier.constrainAs(textView, remember<ConstrainScope.() -> Unit>(imageBottom) {
                    {
                        // The text fills the space left of the caret icon
                        start.linkTo(parent.start)
                        end.linkTo(imageBottom.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // Without fillToConstraints the text would size to its content and could
                        // run under the icon; the constrained width lets Ellipsis cut it off at
                        // the icon's edge.
                        width = Dimension.fillToConstraints
                    }
                }),
                text = if (selectedDropdownValue.isEmpty()) dropdownHint else selectedDropdownValue,
                color = colorResource(if (selectedDropdownValue.isEmpty()) R.color.minimum else R.color.text),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                softWrap = false,
                style = OCTextStyles.normal
            )
            Icon(
                painter = painterResource(R.drawable.ic_caret_down),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .constrainAs(imageBottom) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                tint = MaterialTheme.colors.primary
            )
}
