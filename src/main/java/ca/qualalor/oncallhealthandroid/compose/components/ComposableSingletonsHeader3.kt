package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Puts lambda_10 inside a Surface so it takes the theme's surface colour.
 */
internal object ComposableSingletonsHeader3 {
    @Composable
    operator fun invoke() {
        Surface(
            content = ComposableSingletonsHeaderKt.lambda_10
        )
    }
}
