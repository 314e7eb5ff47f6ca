/*
 * Draws a full-width outlined button with an off-white background, primary-colored content and an
 * optional leading icon, plus previews of each enabled and icon combination. The button colors set
 * only the background and content, so the border color is chosen separately from the enabled flag.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.OCTextStyles
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme

import com.qualalor.oncallformkit.compose.offWhitePrimary

@Composable
fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    imageVector: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The border tracks enabled by hand: primary when enabled, the stroke color resource when
    // disabled.
    val physicianBorder = if (enabled) MaterialTheme.colors.primary else colorResource(R.color.stroke)

    // fillMaxWidth is chained after the caller's modifier, so the button fills whatever width the
    // earlier modifiers in it leave.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = offWhitePrimary,
            contentColor = MaterialTheme.colors.primary,
            disabledBackgroundColor = colorResource(R.color.disabledBackground),
            disabledContentColor = colorResource(R.color.minimum),
        ),
        border = BorderStroke(width = 1.dp, color = physicianBorder),
        enabled = enabled,
    ) {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the text. The 4 dp end padding separates the icon from the label.
        imageVector?.let {
            Icon(
                imageVector = it,
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp)
            )
        }
        // No color is given here, so the label takes the Button's content color, which becomes the
        // minimum color when disabled.
        Text(
            text = text,
            style = OCTextStyles.button
        )
    }
}

/**
 * Each preview renders in a 360 by 160 dp frame.
 */
@Preview(widthDp = 360, heightDp = 160)
@Composable
fun PreviewSecondaryButton() {
    PreviewTheme {
        SecondaryButton(
            text = "Secondary",
        )
    }
}

@Preview(widthDp = 360, heightDp = 160)
@Composable
fun PreviewSecondaryButtonDisabled() {
    PreviewTheme {
        SecondaryButton(
            text = "Secondary",
            enabled = false,
        )
    }
}

@Preview(widthDp = 360, heightDp = 160)
@Composable
fun PreviewSecondaryButtonIcon() {
    PreviewTheme {
        SecondaryButton(
            text = "Secondary",
            imageVector = Icons.Default.Email
        )
    }
}

/**
 * In this case the icon and the text both take the disabled content color.
 */
@Preview(widthDp = 360, heightDp = 160)
@Composable
fun PreviewSecondaryButtonIconDisabled() {
    PreviewTheme {
        SecondaryButton(
            text = "Secondary",
            imageVector = Icons.Default.Email,
            enabled = false,
        )
    }
}
