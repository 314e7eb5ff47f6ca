package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Differs from secondaryButtonLambda1 only in fullWidth being false.
 */
val secondaryButtonLambda3: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number)
    )
}
