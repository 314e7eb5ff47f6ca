package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Same text as secondaryButtonLambda5's neighbours, plus a leading Add icon. It stretches full
 * width.
 */
val secondaryButtonLambda5: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number),
        imageVector = Icons.Default.Add
    )
}
