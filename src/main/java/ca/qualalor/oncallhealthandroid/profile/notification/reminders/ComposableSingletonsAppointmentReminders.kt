/*
 * Keeps composable lambdas as values in nested objects, one object per reminder screen part, so
 * every reference gets the same instance. Most groups pair a lambda with a second one that passes
 * it to Surface as content, so the same body can be drawn bare or on a surface. The preview
 * lambdas drive AppointmentRemindersScaffold with either a Loading or a default Loaded state.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the appointment reminder screens and their previews.
public object ComposableSingletonsAppointmentReminders {
  public object AppointmentRemindersScreenKt {
    internal val emptyContent: @Composable () -> Unit = {}

    /**
     * Wrapping the empty `emptyContent` in a Surface means only the surface itself is drawn.
     */
    internal val emptyContentInSurface: @Composable () -> Unit = {
      Surface(content = emptyContent)
    }

    /**
     * A Loaded state built from its default arguments only.
     */
    internal val loadedDefaultsPreview: @Composable () -> Unit = {
      AppointmentRemindersScaffold(
        uiState = AppointmentRemindersUiState.Loaded()
      )
    }

    /**
     * Reads loadedDefaultsPreview only when invoked, then draws it on a Surface.
     */
    internal val loadedDefaultsPreviewInSurface: @Composable () -> Unit = {
      Surface(content = loadedDefaultsPreview)
    }

    /**
     * Loading is used without being constructed, unlike Loaded() above.
     */
    internal val loadingPreview: @Composable () -> Unit = {
      AppointmentRemindersScaffold(uiState = AppointmentRemindersUiState.Loading)
    }

    internal val loadingPreviewInSurface: @Composable () -> Unit = {
      Surface(content = loadingPreview)
    }

    /**
     * This lambda and the five below have empty bodies, so each draws nothing.
     */
    internal val `lambda-7`: @Composable () -> Unit = {}

    internal val `lambda-8`: @Composable () -> Unit = {}

    internal val `lambda-9`: @Composable () -> Unit = {}

    internal val `lambda-10`: @Composable () -> Unit = {}

    internal val `lambda-11`: @Composable () -> Unit = {}

    internal val `lambda-12`: @Composable () -> Unit = {}
  }

  public object BottomSheetContentKt {
    internal val emptyContent: @Composable () -> Unit = {}

    internal val emptyContentInSurface: @Composable () -> Unit = {
      Surface(content = emptyContent)
    }
  }

  public object DeletePhoneNumberDialogKt {
    internal val emptyContent: @Composable () -> Unit = {}

    internal val emptyContentInSurface: @Composable () -> Unit = {
      Surface(content = emptyContent)
    }
  }

  public object PhoneNumberRowKt {
    /**
     * With a null content description, accessibility services get no label for the icon; its tint
     * follows the theme's primary colour.
     */
    internal val moreIcon: @Composable () -> Unit = {
      Icon(
        Icons.Default.MoreVert,
        contentDescription = null,
        tint = MaterialTheme.colors.primary
      )
    }

    /**
     * Renders one PhoneNumberRow with the fixed arguments 1 and "5550101234".
     */
    internal val samplePhoneNumberRow: @Composable () -> Unit = {
      PhoneNumberRow(1, "5550101234")
    }
  }
}
