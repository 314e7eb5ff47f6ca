package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Each entry renders one PrimaryButton variant, and its ...OnSurface twin shows that variant
 * inside a Surface. Every key is distinct, and tracking is off since nothing is
 * captured. The wrappers read entries by name, so renaming an entry means updating its wrapper.
 */
object PrimaryButtonSamples {
  internal val enabled: @Composable () -> Unit = composableLambdaInstance(-31908148, false,
      enabledPrimaryButton) as @Composable () -> Unit

  internal val enabledOnSurface: @Composable () -> Unit = composableLambdaInstance(1110232200, false,
      enabledPrimaryButtonOnSurface) as @Composable () -> Unit

  internal val disabled: @Composable () -> Unit = composableLambdaInstance(-924909036, false,
      disabledPrimaryButton) as @Composable () -> Unit

  internal val disabledOnSurface: @Composable () -> Unit = composableLambdaInstance(121703384, false,
      disabledPrimaryButtonOnSurface) as @Composable () -> Unit

  internal val alert: @Composable () -> Unit = composableLambdaInstance(1684830156, false,
      alertPrimaryButton) as @Composable () -> Unit

  internal val alertOnSurface: @Composable () -> Unit = composableLambdaInstance(-147134584, false,
      alertPrimaryButtonOnSurface) as @Composable () -> Unit

  internal val withIcon: @Composable () -> Unit = composableLambdaInstance(900873107, false,
      iconPrimaryButton) as @Composable () -> Unit

  internal val withIconOnSurface: @Composable () -> Unit = composableLambdaInstance(-931091633, false,
      iconPrimaryButtonOnSurface) as @Composable () -> Unit
}

/**
 * An enabled button with the default color and no icon. PrimaryButtonSamples.enabledOnSurface
 * shows it on a Surface.
 */
internal val enabledPrimaryButton: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment), enabled = true)
}

/**
 * Gives the button from PrimaryButtonSamples.enabled a Surface to supply background and content
 * color.
 */
internal val enabledPrimaryButtonOnSurface: @Composable () -> Unit = {
  Surface(
      content = PrimaryButtonSamples.enabled)
}

/**
 * Same label as PrimaryButtonSamples.enabled but disabled, to show the inactive state.
 */
internal val disabledPrimaryButton: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment), enabled = false)
}

/**
 * Puts the disabled button from PrimaryButtonSamples.disabled on a Surface for display.
 */
internal val disabledPrimaryButtonOnSurface: @Composable () -> Unit = {
  Surface(
      content = PrimaryButtonSamples.disabled)
}

/**
 * An enabled button that uses the alert color resource instead of the default color.
 */
internal val alertPrimaryButton: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment),
      enabledColor = colorResource(R.color.alert), enabled = true)
}

/**
 * Puts the alert-colored button from PrimaryButtonSamples.alert on a Surface for display.
 */
internal val alertPrimaryButtonOnSurface: @Composable () -> Unit = {
  Surface(
      content = PrimaryButtonSamples.alert)
}

/**
 * An enabled button with the ic_video_cam drawable passed as its icon.
 */
internal val iconPrimaryButton: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment), iconResourceId = R.drawable.ic_video_cam,
      enabled = true)
}

/**
 * Puts the icon button from PrimaryButtonSamples.withIcon on a Surface for display.
 */
internal val iconPrimaryButtonOnSurface: @Composable () -> Unit = {
  Surface(
      content = PrimaryButtonSamples.withIcon)
}
