package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.OCTextStyles
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.compose.ui.theme.destroy

/**
 * Primary button and its use.
 *
 * @param text The string text to display on the button.
 * @param modifier Used by the owner of PrimaryButton to affect the size and layout.
 * @param iconResourceId Drawable resource of the icon.  Default is no icon.
 * @param enabledColor Default is primary color.
 * @param enabled true if the button is enabled.
 * @param onClick lambda that gets called when the button is tapped.
 */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    iconResourceId: Int = 0,
    enabledColor: Color = MaterialTheme.colors.primary,
    enabled: Boolean = false,
    onClick: () -> Unit = {})
{
    // enabled defaults to false, so a caller that omits it gets a disabled button drawn in the
    // stroke colour. enabledColor is only the background while enabled.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = enabledColor,
            contentColor = colorResource(if (enabled) R.color.white else R.color.minimum),
            disabledBackgroundColor = colorResource(R.color.stroke)
        )
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // 0 means no icon. Android resource ids are never 0, so any real drawable id is drawn.
            if (iconResourceId != 0) {
                // The icon is decorative, since the text beside it labels the button, so it has no
                // content description.
                Icon(
                    painter = painterResource(id = iconResourceId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(17.dp)
                )
            }
            // Icon and text share one row, vertically centred, with a 4dp gap after the icon.
            Text(
                text = text,
                style = OCTextStyles.button
            )
        }
    }
}

@Preview
@Composable
fun PreviewPrimaryButtonPrimary() {
    PreviewTheme {
        PrimaryButton(
            text = "This is the button",
            enabled = true
        )
    }
}

@Preview
@Composable
fun PreviewPrimaryButtonDisabled() {
    PreviewTheme {
        PrimaryButton(
            text = "This disabled button",
            enabled = false,
        )
    }
}

@Preview
@Composable
fun PreviewPrimaryButtonDestructive() {
    PreviewTheme {
        PrimaryButton(
            text = "Lets Destroy Something",
            enabled = true,
            enabledColor = MaterialTheme.colors.destroy
        )
    }
}

@Preview
@Composable
fun PreviewPrimaryButtonPrimaryIcon() {
    PreviewTheme {
        PrimaryButton(
            text = "This is the button",
            enabled = true,
            iconResourceId = R.drawable.chat_bubble_white_24
        )
    }
}
