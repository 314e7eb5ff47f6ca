package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Puts lambda_8 inside a Surface so it takes the theme's surface colour.
 */
internal object ComposableSingletonsHeader11 {
    @Composable
    operator fun invoke() {
        Surface(
            content = ComposableSingletonsHeaderKt.lambda_8
        )
    }
}
