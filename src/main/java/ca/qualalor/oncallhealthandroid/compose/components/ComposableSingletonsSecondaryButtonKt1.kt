package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * The label is resolved from resources at composition, so it follows the current locale.
 */
val secondaryButtonLambda1: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number)
    )
}
