/*
 * Handles the result of fetching the current user during a call join and turns it into either an
 * Intent for the matching video screen or a failure with a localized message. On success it stores
 * the user in the UserProvider, then branches on the division's video provider. Both Zoom variants
 * go to VideoCallInitiator.joinZoomCall, while Hunter and Mibevo build a MibevoPlatform and get
 * their Intent from startMibevoCall. Missing room or session data, an unknown provider and a
 * failed fetch are each reported to the Monitor and end in a failure. Every path calls completion,
 * either directly or through joinZoomCall.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.content.Context
import android.content.Intent

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelSource
import ca.qualalor.oncallhealthandroid.helpers.video.MibevoPlatform
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.OnCallAppointment
import ca.qualalor.oncallhealthandroid.models.ownsAppointment
import ca.qualalor.oncallhealthandroid.monitoring.Monitor

import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider

/**
 * Implements the function type (Result<User>) -> Unit, so an instance can be passed directly as
 * the callback of a user fetch. Everything needed to pick and start the call is captured when it
 * is constructed.
 */
@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal class JoinCallUserHandler(
    private val userProvider: UserProvider,
    private val appointment: Appointment,
    private val initiator: VideoCallInitiator,
    private val context: Context,
    private val service: AppointmentService,
    private val source: MixpanelSource.JoinVideoSource,
    private val monitor: Monitor,
    private val completion: (Result<Intent>) -> Unit
) : (Result<User>) -> Unit {

    /**
     * A Result is either a success or a failure, so exactly one of the two top-level if blocks
     * runs.
     */
    override fun invoke(result: Result<User>) {
        if (result.isSuccess) {
            val user = result.getOrThrow()
            // Stored before branching because connectedName reads the participant email from
            // userProvider.loggedInUser, so the display name comes from this freshly fetched user.
            userProvider.loggedInUser = user

            // A null provider on the appointment, or any value not listed here, falls to the else
            // branch.
            when (appointment.division.videoProvider) {
                VideoProvider.ZOOM -> {
                    initiator.joinZoomCall(
                        context = context,
                        appointmentService = service,
                        user = user,
                        appointment = appointment,
                        source = source,
                        monitor = monitor,
                        completion = completion
                    )
                }
                // Hunter calls need the appointment's room key and pin, and the user's role
                // decides whether a host or a guest platform is built.
                VideoProvider.HUNTER -> {
                    val hunterRoom = appointment.hunterRoom
                    if (hunterRoom != null) {
                        val hunterProfile = user.hunterProfile
                        // Host mode needs both ownership of the appointment and a hunter profile,
                        // so an owner without a profile still joins, but as a guest. The cast
                        // requires the appointment to be an OnCallAppointment.
                        if (user.ownsAppointment(appointment as OnCallAppointment) && hunterProfile != null) {
                            completion(Result.success(initiator.startMibevoCall(
                                context = context,
                                appointmentService = service,
                                appointment = appointment,
                                platform = MibevoPlatform.hunterHost(
                                    username = hunterProfile.username,
                                    password = hunterProfile.password,
                                    key = hunterRoom.key,
                                    pin = hunterRoom.pin
                                ),
                                source = source
                            )))
                        } else {
                            // Guests join with only the room key and pin, under the name chosen by
                            // connectedName.
                            completion(Result.success(initiator.startMibevoCall(
                                context = context,
                                appointmentService = service,
                                appointment = appointment,
                                platform = MibevoPlatform.hunterGuest(
                                    displayName = initiator.connectedName(context, userProvider, appointment, user),
                                    key = hunterRoom.key,
                                    pin = hunterRoom.pin
                                ),
                                source = source
                            )))
                        }
                    } else {
                        monitor.notify(Exception("Hunter room was nil for appointment: ${appointment.id}"))
                        // The failure carries a generic localized message, and the detail goes
                        // only to the Monitor.
                        completion(Result.failure(Throwable(context.getString(R.string.unexpected_error))))
                    }
                }
                // Handled exactly like ZOOM. joinZoomCall accepts either a zoom URL or a
                // meeting-room participant link.
                VideoProvider.ZOOM_POOL -> {
                    initiator.joinZoomCall(
                        context = context,
                        appointmentService = service,
                        user = user,
                        appointment = appointment,
                        source = source,
                        monitor = monitor,
                        completion = completion
                    )
                }
                VideoProvider.MIBEVO -> {
                    // Both values are needed to build the mibevoIO platform. If either is missing,
                    // this is reported and the join fails.
                    if (appointment.mibevoSessionToken != null && appointment.mibevoResourceId != null) {
                        completion(Result.success((initiator.startMibevoCall(
                            context = context,
                            appointmentService = service,
                            appointment = appointment,
                            platform = MibevoPlatform.mibevoIO(
                                name = initiator.connectedName(context, userProvider, appointment, user),
                                token = appointment.mibevoSessionToken,
                                resourceId = appointment.mibevoResourceId
                            ),
                            source = source
                        ))))
                    } else {
                        monitor.notify(
                            Exception("Mibevo session token or mibevo resource id missing for appointment ${appointment.id}")
                        )
                        completion(Result.failure(Throwable(context.getString(R.string.unexpected_error))))
                    }
                }
                else -> {
                    monitor.notify(
                        Exception("Division ${appointment.divisionId} has an unrecognizable video provider.")
                    )
                    // Unlike the other failures, this one uses the unsupported_appointment
                    // message, the same one joinCall gives when the provider is null before
                    // joining.
                    completion(Result.failure(Throwable(context.getString(R.string.unsupported_appointment))))
                }
            }
        }

        // The user fetch failed. The logged-in user was not updated on this path, so the id in the
        // report is whatever was stored before, possibly null.
        if (result.exceptionOrNull() != null) {
            monitor.notify(
                Exception("Unable to fetch user object for: ${userProvider.loggedInUser?.id}")
            )
            // The original fetch error is not passed on, and the caller sees only the generic
            // message.
            completion(Result.failure(Throwable(context.getString(R.string.unexpected_error))))
        }
    }
}
