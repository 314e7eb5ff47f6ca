package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Surface supplies the theme's surface background and content color around secondaryButtonLambda1.
 */
val secondaryButtonLambda2: @Composable () -> Unit = {
    Surface(content = secondaryButtonLambda1)
}
