package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Surface supplies the theme's surface background and content color around secondaryButtonLambda5.
 */
val secondaryButtonLambda6: @Composable () -> Unit = {
    Surface(content = secondaryButtonLambda5)
}
