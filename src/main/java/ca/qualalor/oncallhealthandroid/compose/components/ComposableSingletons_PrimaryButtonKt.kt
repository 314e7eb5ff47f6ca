package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each odd-numbered entry renders one PrimaryButton variant, and the even entry after it shows
 * that variant inside a Surface. Every key is distinct, and tracking is off since nothing is
 * captured. The wrappers read entries by name, so renaming an entry means updating its wrapper.
 */
object ComposableSingletons_PrimaryButtonKt {
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(-31908148, false,
      ComposableSingletons_PrimaryButtonKt_1) as @Composable () -> Unit

  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(1110232200, false,
      ComposableSingletons_PrimaryButtonKt_2) as @Composable () -> Unit

  internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(-924909036, false,
      ComposableSingletons_PrimaryButtonKt_3) as @Composable () -> Unit

  internal val lambda_4: @Composable () -> Unit = composableLambdaInstance(121703384, false,
      ComposableSingletons_PrimaryButtonKt_4) as @Composable () -> Unit

  internal val lambda_5: @Composable () -> Unit = composableLambdaInstance(1684830156, false,
      ComposableSingletons_PrimaryButtonKt_5) as @Composable () -> Unit

  internal val lambda_6: @Composable () -> Unit = composableLambdaInstance(-147134584, false,
      ComposableSingletons_PrimaryButtonKt_6) as @Composable () -> Unit

  internal val lambda_7: @Composable () -> Unit = composableLambdaInstance(900873107, false,
      ComposableSingletons_PrimaryButtonKt_7) as @Composable () -> Unit

  internal val lambda_8: @Composable () -> Unit = composableLambdaInstance(-931091633, false,
      ComposableSingletons_PrimaryButtonKt_8) as @Composable () -> Unit
}
