/*
 * Runs the join flow for a video appointment and prepares the Intent for the matching call screen.
 * joinCall first calls joinAppointment on the AppointmentService, then fetches the current user
 * and hands the result to JoinCallUserHandler, which calls back into joinZoomCall, startMibevoCall
 * and connectedName. Both call paths end in startCall, which records an analytics event, requests
 * a video-session log and puts the appointment on the Intent. No screen is launched here: the
 * Intent goes to the completion callback, and the caller starts it.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelEvent
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelSource
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelTracking
import ca.qualalor.oncallhealthandroid.helpers.video.MibevoPlatform
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.OnCallAppointment
import ca.qualalor.oncallhealthandroid.models.ownsAppointment
import ca.qualalor.oncallhealthandroid.monitoring.Monitor

import com.qualalor.oncallformkit.models.User

/**
 * Holds no state, and every input arrives as a parameter, so one instance can serve several joins.
 */
class VideoCallInitiator {

    /**
     * Errors from joining the appointment reach completion unchanged, while errors after that
     * point are replaced by localized messages in JoinCallUserHandler.
     */
    fun joinCall(
        appointmentService: AppointmentService,
        userService: UserService,
        userProvider: UserProvider,
        appointment: Appointment,
        context: Context,
        source: MixpanelSource.JoinVideoSource,
        monitor: Monitor,
        completion: (Result<Intent>) -> Unit
    ) {
        val provider = appointment.division.videoProvider
        // This checks the appointment passed in, before any network call. The handler checks again
        // on the appointment returned by the join.
        if (provider == null) {
            completion(Result.failure(Throwable(context.getString(R.string.unsupported_appointment))))
            return
        }

        // The handler receives updatedAppointment rather than the original, so the room, token and
        // Zoom fields come from the join response.
        appointmentService.joinAppointment(appointment.id) { result ->
            result.onSuccess { updatedAppointment ->
                // Refresh the user before deciding which video platform to start
                userService.fetchCurrentUser(
                    JoinCallUserHandler(
                        userProvider = userProvider,
                        appointment = updatedAppointment,
                        initiator = this,
                        context = context,
                        service = appointmentService,
                        source = source,
                        monitor = monitor,
                        completion = completion
                    )
                )
            }
            result.onFailure { error ->
                completion(Result.failure(error))
            }
        }
    }

    /**
     * Owners are shown under the appointment's provider name. Everyone else gets the participant
     * name that matches the logged-in user's email, or the generic participant string when there
     * is no email or no match. For example, a logged-in user whose email is set but is not among
     * the participants is shown as the participant string.
     */
    internal fun connectedName(
        context: Context,
        userProvider: UserProvider,
        appointment: Appointment,
        user: User
    ): String = if (user.ownsAppointment(appointment as OnCallAppointment)) {
        appointment.providerName
    } else {
        val loggedInUser = userProvider.loggedInUser
        if (loggedInUser?.email != null) {
            appointment.getParticipantName(
                email = userProvider.loggedInUser?.email ?: ""
            ) ?: context.getString(R.string.participant)
        } else {
            context.getString(R.string.participant)
        }
    }

    internal fun joinZoomCall(
        context: Context,
        appointmentService: AppointmentService,
        user: User,
        appointment: Appointment,
        source: MixpanelSource.JoinVideoSource,
        monitor: Monitor,
        completion: (Result<Intent>) -> Unit
    ) {
        // Either link is enough. With zoomUrl null but a participantLink present, the check
        // passes.
        if (appointment.zoomUrl == null && appointment.zoomMeetingRoom?.participantLink == null) {
            monitor.notify(
                Exception("Appointment ${appointment.id} has its division set to either zoom or zoom pool but does not have a zoom url.")
            )
            completion(Result.failure(Throwable(context.getString(R.string.unexpected_error))))
            return
        }

        // Only owners need a zoomUserId, so a non-owner with no zoomUserId still gets the Intent.
        if (user.ownsAppointment(appointment as OnCallAppointment)
            && user.ownsAppointment(appointment) && user.zoomUserId == null
        ) {
            monitor.notify(
                Exception("Appointment ${appointment.id} failed pre-condition checks. It is possible that the provider does not have a zoomUserId attached to their user object.")
            )
            completion(Result.failure(Throwable(context.getString(R.string.unexpected_error))))
        } else {
            // The Zoom screen receives only the Appointment extra that startCall adds.
            val intent = startCall(
                intent = Intent(context, ZoomSessionActivity::class.java),
                appointmentService = appointmentService,
                appointment = appointment,
                source = source
            )
            completion(Result.success(intent))
        }
    }

    /**
     * Returns the Intent directly instead of through a callback, and callers wrap it in
     * Result.success.
     */
    internal fun startMibevoCall(
        context: Context,
        appointmentService: AppointmentService,
        appointment: Appointment,
        platform: MibevoPlatform,
        source: MixpanelSource.JoinVideoSource
    ): Intent = startCall(
        intent = Intent(context, MibevoSessionActivity::class.java).apply {
            putExtra("Appointment", appointment as Parcelable)
            // The platform travels as a Parcelable extra, so the Mibevo screen reads the host,
            // guest or mibevoIO settings from the Intent.
            putExtra("MibevoPlatform", platform as Parcelable)
        },
        appointmentService = appointmentService,
        appointment = appointment,
        source = source
    )

    private fun startCall(
        intent: Intent,
        appointmentService: AppointmentService,
        appointment: Appointment,
        source: MixpanelSource.JoinVideoSource
    ): Intent {
        // Tracking and session logging happen when the Intent is built, before the caller launches
        // any screen.
        MixpanelTracking.track(MixpanelEvent.joinVideoAppointment(source))
        // The empty callback means the log result is ignored, and the Intent is returned without
        // waiting for it.
        appointmentService.logVideoSession(appointment.id) { }
        return intent.apply {
            putExtra("Appointment", appointment as Parcelable)
        }
    }
}
