package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// The lambda body lives in the numbered lambda class; it is wrapped so Compose can track it as a group.
internal object `ComposableSingletons$OCAlertDialogKt` {
    /**
     * Kept in an object, so every use shares this one wrapper instead of building a new lambda.
     */
    val lambda_1: @Composable (() -> Unit) = composableLambdaInstance(488896268, false, `ComposableSingletons$OCAlertDialogKt$1`.INSTANCE) as (@Composable (() -> Unit))
}
