/*
 * Passes title, modifier and onClick straight to PrimaryButton. The alert colour resource becomes
 * the enabled colour, enabled is fixed to true and no icon is set.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Enabled button in the alert colour, for destructive actions.
 */
@Composable
fun OCAlertButton(title: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    PrimaryButton(
        text = title,
        modifier = modifier,
        enabledColor = colorResource(R.color.alert),
        enabled = true,
        onClick = onClick
    )
}
