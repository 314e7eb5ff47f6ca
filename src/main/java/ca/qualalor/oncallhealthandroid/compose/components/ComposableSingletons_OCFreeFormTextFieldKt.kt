package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds shared composable lambdas, each built once. None captures outside values, so tracking is
 * off and every caller reuses the same instance.
 */
object ComposableSingletons_OCFreeFormTextFieldKt {
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(1317183340, false,
      ComposableSingletonsOCFreeFormTextFieldKt.lambda_1) as @Composable () -> Unit

  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(1146478252, false,
      ComposableSingletonsOCFreeFormTextFieldKt.lambda_2) as @Composable () -> Unit

  internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(1622244946, false,
      ComposableSingletonsOCFreeFormTextFieldKt.lambda_3) as @Composable () -> Unit

  internal val lambda_4: @Composable () -> Unit = composableLambdaInstance(1239183838, false,
      ComposableSingletonsOCFreeFormTextFieldKt.lambda_4) as @Composable () -> Unit
}
