package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Same as secondaryButtonLambda1; SecondaryButton always fills the width it is given.
 */
val secondaryButtonLambda3: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number)
    )
}
