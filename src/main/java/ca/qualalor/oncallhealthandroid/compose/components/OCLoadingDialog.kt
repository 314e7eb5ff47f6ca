/*
 * Shows a modal spinner over the screen for as long as the caller passes true, and a preview
 * renders it in its shown state inside the preview theme.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme

@Composable
fun OCLoadingDialog(show: Boolean) {
    // When show is false nothing is composed, so the caller hides the dialog by recomposing with
    // false.
    if (show) {
        // The empty dismiss callback and both disabled flags mean back presses and outside taps
        // cannot close it; only the show flag can.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Card(
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier.padding(24.dp)
            ) {
                // The inner padding keeps the spinner 24dp from the card's sides and 32dp from its
                // top and bottom.
                Column(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    CircularProgressIndicator(
                        color = MaterialTheme.colors.primary,
                    )
                }
            }
        }
    }
}

@Composable
@Preview
fun OCLoadingDialogPreview() {
    PreviewTheme {
        OCLoadingDialog(true)
    }
}
