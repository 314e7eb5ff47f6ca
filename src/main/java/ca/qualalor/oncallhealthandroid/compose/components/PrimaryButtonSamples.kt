package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Each odd-numbered entry renders one PrimaryButton variant, and the even entry after it shows
 * that variant inside a Surface. Every key is distinct, and tracking is off since nothing is
 * captured. The wrappers read entries by name, so renaming an entry means updating its wrapper.
 */
object PrimaryButtonSamples {
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(-31908148, false,
      enabledPrimaryButton) as @Composable () -> Unit

  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(1110232200, false,
      enabledPrimaryButtonOnSurface) as @Composable () -> Unit

  internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(-924909036, false,
      disabledPrimaryButton) as @Composable () -> Unit

  internal val lambda_4: @Composable () -> Unit = composableLambdaInstance(121703384, false,
      disabledPrimaryButtonOnSurface) as @Composable () -> Unit

  internal val lambda_5: @Composable () -> Unit = composableLambdaInstance(1684830156, false,
      alertPrimaryButton) as @Composable () -> Unit

  internal val lambda_6: @Composable () -> Unit = composableLambdaInstance(-147134584, false,
      alertPrimaryButtonOnSurface) as @Composable () -> Unit

  internal val lambda_7: @Composable () -> Unit = composableLambdaInstance(900873107, false,
      iconPrimaryButton) as @Composable () -> Unit

  internal val lambda_8: @Composable () -> Unit = composableLambdaInstance(-931091633, false,
      iconPrimaryButtonOnSurface) as @Composable () -> Unit
}

/**
 * An enabled button with the default color and no icon. lambda_2 shows it on a Surface.
 */
internal val enabledPrimaryButton: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment), enabled = true)
}

/**
 * Gives the button from lambda_1 a Surface to supply background and content color.
 */
internal val enabledPrimaryButtonOnSurface: @Composable () -> Unit = {
  Surface(
      content = PrimaryButtonSamples.lambda_1)
}

/**
 * Same label as lambda_1 but disabled, to show the inactive state.
 */
internal val disabledPrimaryButton: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment), enabled = false)
}

/**
 * Puts the disabled button from lambda_3 on a Surface for display.
 */
internal val disabledPrimaryButtonOnSurface: @Composable () -> Unit = {
  Surface(
      content = PrimaryButtonSamples.lambda_3)
}

/**
 * An enabled button that uses the alert color resource instead of the default color.
 */
internal val alertPrimaryButton: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment),
      enabledColor = colorResource(R.color.alert), enabled = true)
}

/**
 * Puts the alert-colored button from lambda_5 on a Surface for display.
 */
internal val alertPrimaryButtonOnSurface: @Composable () -> Unit = {
  Surface(
      content = PrimaryButtonSamples.lambda_5)
}

/**
 * An enabled button with the ic_video_cam drawable passed as its icon.
 */
internal val iconPrimaryButton: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment), iconResourceId = R.drawable.ic_video_cam,
      enabled = true)
}

/**
 * Puts the icon button from lambda_7 on a Surface for display.
 */
internal val iconPrimaryButtonOnSurface: @Composable () -> Unit = {
  Surface(
      content = PrimaryButtonSamples.lambda_7)
}
