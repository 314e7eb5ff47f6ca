package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// The lambda bodies live in the numbered lambda classes; each is wrapped so Compose can track it as a group.
internal object `ComposableSingletons$OCButtonKt` {
    /**
     * Fields are built once, when the object is first used, and the same instances are handed out
     * afterwards.
     */
    val lambda_1: @Composable (() -> Unit) = composableLambdaInstance(-712240132, false, `ComposableSingletons$OCButtonKt$1`.INSTANCE) as (@Composable (() -> Unit))

    val lambda_2: @Composable (() -> Unit) = composableLambdaInstance(-890826237, false, `ComposableSingletons$OCButtonKt$2`.INSTANCE) as (@Composable (() -> Unit))

    val lambda_3: @Composable (() -> Unit) = composableLambdaInstance(619597346, false, `ComposableSingletons$OCButtonKt$3`.INSTANCE) as (@Composable (() -> Unit))

    val lambda_4: @Composable (() -> Unit) = composableLambdaInstance(-860632791, false, `ComposableSingletons$OCButtonKt$4`.INSTANCE) as (@Composable (() -> Unit))

    /**
     * Five lambdas with five distinct keys; adding one needs its own numbered class and an unused
     * key.
     */
    val lambda_5: @Composable (() -> Unit) = composableLambdaInstance(-770297433, false, `ComposableSingletons$OCButtonKt$5`.INSTANCE) as (@Composable (() -> Unit))
}
