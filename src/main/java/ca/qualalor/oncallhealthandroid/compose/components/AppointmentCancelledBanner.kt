/*
 * Shows how an appointment's cancellation is loading or resolved. AppointmentCancelledBanner
 * switches on the Loadable state and passes a loaded, non-null cancellation to the private
 * CancelledBanner, which fills an OCAlertBanner with the canceller's name and a formatted time.
 * The three sample composables feed it the loading, named-user and empty cases, and the three
 * internal vals wrap those samples as composable lambda values.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellation
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellationUser
import ca.qualalor.oncallhealthandroid.models.Loadable
import java.text.DateFormat
import java.util.Date

/**
 * Tells who cancelled the appointment and when, once the cancellation is loaded; a spinner while
 * it loads, nothing when there is no cancellation.
 */
@Composable
fun AppointmentCancelledBanner(cancellation: Loadable<AppointmentCancellation>, modifier: Modifier = Modifier) {
    // A state other than Loading or Success takes the empty branch and draws nothing; a Success
    // holding null also draws nothing because the safe call skips CancelledBanner.
    when (cancellation) {
        is Loadable.Loading -> CircularProgressIndicator(modifier = modifier.size(24.dp))
        is Loadable.Success -> cancellation.value?.let { CancelledBanner(it, modifier) }
        else -> {}
    }
}

@Composable
private fun CancelledBanner(cancellation: AppointmentCancellation, modifier: Modifier) {
    // A missing user gives an empty string as the format argument, so the title still renders with
    // a blank name.
    OCAlertBanner(
        alertTitle = stringResource(R.string.appointment_cancelled_by, cancellation.user?.fullName ?: ""),
        modifier = modifier,
        alertDetail = cancellation.cancelledAt?.let {
            // Formats in the device's default locale with a medium date and short time; a null
            // cancelledAt leaves alertDetail null.
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it)
        },
        iconRes = R.drawable.ic_calendar_times
    )
}

/** Sample: the cancellation is still loading. */
@Composable
internal fun AppointmentCancelledBannerLoadingSample() {
    AppointmentCancelledBanner(Loadable.Loading())
}

/** Sample: cancelled by a named user. */
@Composable
internal fun AppointmentCancelledBannerByUserSample() {
    // Date() is taken at composition, so the time shown changes from one render to the next.
    AppointmentCancelledBanner(
        Loadable.Success(AppointmentCancellation(Date(), AppointmentCancellationUser(fullName = "Alex Sample")))
    )
}

/** Sample: no cancellation. */
@Composable
internal fun AppointmentCancelledBannerNoneSample() {
    // Drives the Success(null) case, which renders nothing.
    AppointmentCancelledBanner(Loadable.Success(null))
}

internal val cancelledBannerLoadingSample = 
    @Composable 
    {
        AppointmentCancelledBannerLoadingSample()
    }


internal val cancelledBannerByUserSample= 
    @Composable 
    {
        AppointmentCancelledBannerByUserSample()
    }

internal val cancelledBannerNoneSample = 
    @Composable 
    {
        AppointmentCancelledBannerNoneSample()
    }
