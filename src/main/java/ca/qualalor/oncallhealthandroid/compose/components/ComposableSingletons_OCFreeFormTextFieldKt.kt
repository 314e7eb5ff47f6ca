package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds shared composable lambdas, each built once. None captures outside values, so tracking is
 * off and every caller reuses the same instance.
 */
object `ComposableSingletons$OCFreeFormTextFieldKt` {
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(1317183340, false,
      ComposableSingletons_OCFreeFormTextFieldKt_1) as @Composable () -> Unit

  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(1146478252, false,
      ComposableSingletons_OCFreeFormTextFieldKt_2) as @Composable () -> Unit

  internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(1622244946, false,
      ComposableSingletons_OCFreeFormTextFieldKt_3) as @Composable () -> Unit

  internal val lambda_4: @Composable () -> Unit = composableLambdaInstance(1239183838, false,
      ComposableSingletons_OCFreeFormTextFieldKt_4) as @Composable () -> Unit
}
