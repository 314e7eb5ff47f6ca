package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R

/**
 * Each property is one composable lambda created once with the object, so the same instance is
 * reused rather than rebuilt.
 */
object NavigationCardSamples {
  internal val forms: @Composable () -> Unit = formsNavigationCardSample

  internal val formsOnSurface: @Composable () -> Unit =
      @Composable {
        // forms is read only when this body runs, after the object is initialised, so reordering
        // these properties does not change what renders.
        Surface(content = forms)
      }

  internal val longPayment: @Composable () -> Unit =
      @Composable {
        // Both strings are long on purpose so that the title and subtitle wrap over several lines.
        NavigationCard(
            title = "Payment information that is long and takes multiple lines",
            subtitle = "Valid payment information on file that is long and takes multiple lines",
            endIcon = R.drawable.ic_external_link_alt
        )
      }

  internal val longPaymentOnSurface: @Composable () -> Unit =
      @Composable {
        Surface(content = longPayment)
      }

  internal val checkIcon: @Composable () -> Unit =
      @Composable {
        // A null contentDescription marks the check icon as decorative, so accessibility services
        // skip it.
        Icon(
            painter = painterResource(id = R.drawable.ic_check_circle_solid_small),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colorResource(id = R.color.success)
        )
      }

  internal val payment: @Composable () -> Unit =
      @Composable {
        // The check icon goes in as subtitleIcon, and the chevron goes in as endIcon.
        NavigationCard(
            title = "Payment information",
            subtitle = "Valid payment information on file",
            subtitleIcon = checkIcon,
            endIcon = R.drawable.ic_chevron_right
        )
      }

  internal val paymentOnSurface: @Composable () -> Unit =
      @Composable {
        Surface(content = payment)
      }

  internal val paymentSampleCheckIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_check_circle_solid_small),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colorResource(id = R.color.success)
        )
      }

  internal val paymentSample: @Composable () -> Unit = paymentNavigationCardSample

  internal val paymentSampleOnSurface: @Composable () -> Unit = paymentNavigationCardSampleOnSurface
}

/**
 * A card with only a title.
 */
internal val formsNavigationCardSample: @Composable () -> Unit = {
    NavigationCard(
        title = "Forms"
    )
}

/**
 * Card with a subtitle, a subtitle icon filled by paymentSampleCheckIcon and a trailing chevron.
 */
internal val paymentNavigationCardSample: @Composable () -> Unit = {
    NavigationCard(
        title = "Payment information",
        subtitle = "Valid payment information on file",
        subtitleIcon = NavigationCardSamples.paymentSampleCheckIcon,
        endIcon = R.drawable.ic_chevron_right
    )
}

/**
 * Wraps paymentNavigationCardSample in a Surface so the card draws on a themed background.
 */
internal val paymentNavigationCardSampleOnSurface: @Composable () -> Unit = {
    Surface(content = paymentNavigationCardSample)
}
