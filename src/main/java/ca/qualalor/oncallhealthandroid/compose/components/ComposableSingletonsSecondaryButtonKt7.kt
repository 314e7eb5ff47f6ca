package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Same as secondaryButtonLambda5 but with fullWidth false, so it keeps the Add icon and sizes to
 * its content.
 */
val secondaryButtonLambda7: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number),
        imageVector = Icons.Default.Add
    )
}
