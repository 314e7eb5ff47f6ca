package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Surface supplies the theme's surface background and content color around profileCardLambda2.
 */
val profileCardLambda3: @Composable () -> Unit = {
    Surface(content = profileCardLambda2)
}
