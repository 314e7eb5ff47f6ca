package ca.qualalor.oncallhealthandroid.compose.appointment.summary

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellation
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellationUser
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.Loadable
import java.util.Calendar
import java.util.Date

/** Preview content for [AppointmentHostSummaryScreen]. */
object `ComposableSingletons$AppointmentHostSummaryScreenKt` {

    /**
     * Patient-cancelled case. Both participant lists hold the same single entry, and the
     * cancellation is already loaded, so no loading state shows.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        AppointmentHostSummaryScreen(
            appointment = Appointment(
                DateTime = Date(),
                AllParticipants = listOf(testParticipant1),
                FilteredParticipants = listOf(testParticipant1),
                Duration = 10,
                Status = AppointmentStatus.PATIENT_CANCELLED,
                AppointmentTypeName = "John Smith",
                Name = "Appointment title",
            ),
            cancellation = Loadable.Success(
                AppointmentCancellation(
                    createdOn = Date(),
                    user = AppointmentCancellationUser(
                        displayName = "Patient Name",
                    )
                )
            ),
            isInstantMeet = true,
        )
    }

    /**
     * Surface supplies the Material background and content color, so text colors match the app
     * theme rather than the bare preview canvas.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(
            content = `lambda-1`
        )
    }

    /**
     * Provider-cancelled counterpart of lambda-1, with the participant list from testParticipants.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        AppointmentHostSummaryScreen(
            appointment = Appointment(
                DateTime = Date(),
                AllParticipants = testParticipants,
                FilteredParticipants = testParticipants,
                Duration = 10,
                Status = AppointmentStatus.PROVIDER_CANCELLED,
                AppointmentTypeName = "John Smith",
                Name = "Appointment title",
            ),
            cancellation = Loadable.Success(
                AppointmentCancellation(
                    createdOn = Date(),
                    user = AppointmentCancellationUser(
                        displayName = "Provider Name",
                    )
                )
            ),
            isInstantMeet = true,
        )
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        Surface(
            content = `lambda-3`
        )
    }

    /**
     * Differs from lambda-3 only in AllParticipants, so the preview shows what happens when the
     * full and filtered participant lists diverge.
     */
    internal val `lambda-5`: @Composable () -> Unit = {
        AppointmentHostSummaryScreen(
            appointment = Appointment(
                DateTime = Date(),
                AllParticipants = testAllParticipants,
                FilteredParticipants = testParticipants,
                Duration = 10,
                Status = AppointmentStatus.PROVIDER_CANCELLED,
                AppointmentTypeName = "John Smith",
                Name = "Appointment title",
            ),
            cancellation = Loadable.Success(
                AppointmentCancellation(
                    createdOn = Date(),
                    user = AppointmentCancellationUser(
                        displayName = "Provider Name",
                    )
                )
            ),
            isInstantMeet = true,
        )
    }

    internal val `lambda-6`: @Composable () -> Unit = {
        Surface(
            content = `lambda-5`
        )
    }

    /**
     * No Status or cancellation is passed, so both take the screen's defaults. The extended view,
     * host-link fetching and the CTA flags are all on together.
     */
    internal val `lambda-7`: @Composable () -> Unit = {
        AppointmentHostSummaryScreen(
            appointment = Appointment(
                DateTime = Date(),
                AllParticipants = testAllParticipants,
                FilteredParticipants = testParticipants,
                Duration = 10,
                AppointmentTypeName = "John Smith",
                Name = "Appointment title",
            ),
            isInstantMeet = true,
            showExtendedView = true,
            isFetchingHostLink = true,
            showLambdaCta = true,
        )
    }

    internal val `lambda-8`: @Composable () -> Unit = {
        Surface(
            content = `lambda-7`
        )
    }

    /**
     * Identical to lambda-7 except isInstantMeet is false, so the two previews isolate that flag.
     */
    internal val `lambda-9`: @Composable () -> Unit = {
        AppointmentHostSummaryScreen(
            appointment = Appointment(
                DateTime = Date(),
                AllParticipants = testAllParticipants,
                FilteredParticipants = testParticipants,
                Duration = 10,
                AppointmentTypeName = "John Smith",
                Name = "Appointment title",
            ),
            isInstantMeet = false,
            showExtendedView = true,
            isFetchingHostLink = true,
            showLambdaCta = true,
        )
    }

    internal val `lambda-10`: @Composable () -> Unit = {
        Surface(
            content = `lambda-9`
        )
    }

    /**
     * Unlike the other previews, which use Date() and change on every render, this one pins a
     * fixed date.
     */
    internal val `lambda-11`: @Composable () -> Unit = {
        val calendar = Calendar.getInstance()
        calendar.set(1970, 1, 1, 1, 0, 0)
        val date = calendar.time

        AppointmentHostSummaryScreen(
            appointment = Appointment(
                DateTime = date,
                AllParticipants = listOf(testParticipant1),
                FilteredParticipants = listOf(testParticipant1),
                Duration = 10,
                AppointmentTypeName = "John Smith",
                Name = "Appointment title",
                IsEditable = true,
            ),
            isInstantMeet = true,
        )
    }

    internal val `lambda-12`: @Composable () -> Unit = {
        Surface(
            content = `lambda-11`
        )
    }
}
