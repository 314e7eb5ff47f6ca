package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Same as secondaryButtonLambda5, with the Add icon; SecondaryButton always fills the width it is
 * given.
 */
val secondaryButtonLambda7: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number),
        imageVector = Icons.Default.Add
    )
}
