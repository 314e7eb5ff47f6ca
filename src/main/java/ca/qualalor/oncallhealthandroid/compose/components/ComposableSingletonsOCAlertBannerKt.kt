package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// The lambda bodies live in the numbered lambda classes; each is wrapped so Compose can track it as a group.
internal object `ComposableSingletons$OCAlertBannerKt` {
    /**
     * Only this lambda takes a ColumnScope receiver, so it fits only a column content slot; the
     * other three take no receiver.
     */
    val lambda_1: @Composable (ColumnScope.() -> Unit) = composableLambdaInstance(299855344, false, `ComposableSingletons$OCAlertBannerKt$1`.INSTANCE) as (@Composable (ColumnScope.() -> Unit))

    /**
     * Each integer is the group key for its wrapper; keep them distinct.
     */
    val lambda_2: @Composable (() -> Unit) = composableLambdaInstance(1946252684, false, `ComposableSingletons$OCAlertBannerKt$2`.INSTANCE) as (@Composable (() -> Unit))

    val lambda_3: @Composable (() -> Unit) = composableLambdaInstance(-807109175, false, `ComposableSingletons$OCAlertBannerKt$3`.INSTANCE) as (@Composable (() -> Unit))

    val lambda_4: @Composable (() -> Unit) = composableLambdaInstance(144845237, false, `ComposableSingletons$OCAlertBannerKt$4`.INSTANCE) as (@Composable (() -> Unit))
}
