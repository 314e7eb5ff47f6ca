package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Surface supplies the theme's surface background and content color around secondaryButtonLambda3.
 */
val secondaryButtonLambda4: @Composable () -> Unit = {
    Surface(content = secondaryButtonLambda3)
}
