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
  internal val lambda1: @Composable () -> Unit = formsNavigationCardSample

  internal val lambda2: @Composable () -> Unit =
      @Composable {
        // lambda1 is read only when this body runs, after the object is initialised, so reordering
        // these properties does not change what renders.
        Surface(content = lambda1)
      }

  internal val lambda3: @Composable () -> Unit =
      @Composable {
        // Both strings are long on purpose so that the title and subtitle wrap over several lines.
        NavigationCard(
            title = "Payment information that is long and takes multiple lines",
            subtitle = "Valid payment information on file that is long and takes multiple lines",
            endIcon = R.drawable.ic_external_link_alt
        )
      }

  internal val lambda4: @Composable () -> Unit =
      @Composable {
        Surface(content = lambda3)
      }

  internal val lambda5: @Composable () -> Unit =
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

  internal val lambda6: @Composable () -> Unit =
      @Composable {
        // The check icon goes in as subtitleIcon, and the chevron goes in as endIcon.
        NavigationCard(
            title = "Payment information",
            subtitle = "Valid payment information on file",
            subtitleIcon = lambda5,
            endIcon = R.drawable.ic_chevron_right
        )
      }

  internal val lambda7: @Composable () -> Unit =
      @Composable {
        Surface(content = lambda6)
      }

  internal val lambda8: @Composable () -> Unit =
      @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_check_circle_solid_small),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colorResource(id = R.color.success)
        )
      }

  internal val lambda9: @Composable () -> Unit = paymentNavigationCardSample

  internal val lambda10: @Composable () -> Unit = paymentNavigationCardSampleOnSurface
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
 * Card with a subtitle, a subtitle icon filled by lambda8 and a trailing chevron.
 */
internal val paymentNavigationCardSample: @Composable () -> Unit = {
    NavigationCard(
        title = "Payment information",
        subtitle = "Valid payment information on file",
        subtitleIcon = NavigationCardSamples.lambda8,
        endIcon = R.drawable.ic_chevron_right
    )
}

/**
 * Wraps paymentNavigationCardSample in a Surface so the card draws on a themed background.
 */
internal val paymentNavigationCardSampleOnSurface: @Composable () -> Unit = {
    Surface(content = paymentNavigationCardSample)
}
