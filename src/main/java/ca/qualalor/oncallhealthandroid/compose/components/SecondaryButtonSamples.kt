package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * The label is resolved from resources at composition, so it follows the current locale.
 */
val secondaryButtonSample: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number)
    )
}

/**
 * Surface supplies the theme's surface background and content color around secondaryButtonSample.
 */
val secondaryButtonSampleOnSurface: @Composable () -> Unit = {
    Surface(content = secondaryButtonSample)
}

/**
 * Same as secondaryButtonSample; SecondaryButton always fills the width it is given.
 */
val fullWidthSecondaryButtonSample: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number)
    )
}

/**
 * Surface supplies the theme's surface background and content color around fullWidthSecondaryButtonSample.
 */
val fullWidthSecondaryButtonSampleOnSurface: @Composable () -> Unit = {
    Surface(content = fullWidthSecondaryButtonSample)
}

/**
 * Same text as secondaryButtonWithIconSample's neighbours, plus a leading Add icon. It stretches full
 * width.
 */
val secondaryButtonWithIconSample: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number),
        imageVector = Icons.Default.Add
    )
}

/**
 * Surface supplies the theme's surface background and content color around secondaryButtonWithIconSample.
 */
val secondaryButtonWithIconSampleOnSurface: @Composable () -> Unit = {
    Surface(content = secondaryButtonWithIconSample)
}

/**
 * Same as secondaryButtonWithIconSample, with the Add icon; SecondaryButton always fills the width it is
 * given.
 */
val fullWidthSecondaryButtonWithIconSample: @Composable () -> Unit = {
    SecondaryButton(
        text = stringResource(id = R.string.add_phone_number),
        imageVector = Icons.Default.Add
    )
}
