package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Surface supplies the theme's surface background and content color around
 * profilePictureSmallLambda1.
 */
val profilePictureSmallLambda2: @Composable () -> Unit = {
    Surface(content = profilePictureSmallLambda1)
}
