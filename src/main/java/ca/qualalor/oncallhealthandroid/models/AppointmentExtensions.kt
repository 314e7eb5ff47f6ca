package ca.qualalor.oncallhealthandroid.models

import android.content.Context
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.getIdFromUrl
import com.google.gson.annotations.SerializedName
import com.qualalor.oncallformkit.models.User

/**
 * The user owns (hosts) an appointment when they are its provider.
 */
fun User.ownsAppointment(appointment: OnCallAppointment): Boolean = id == appointment.providerId

fun OnCallAppointment.isOwnedBy(user: User?): Boolean = user?.ownsAppointment(this) == true

/**
 * The owner, and every active participant (matched by email), may join.
 */
fun User.allowedToJoinAppointment(appointment: Appointment): Boolean =
    ownsAppointment(appointment) || appointment.participants.any { it.email == email && it.isActive }

/**
 * The participants booked under the user's email (a patient and, say, their dependants).
 */
private fun Appointment.participantsOf(user: User?): List<Participant> =
    participants.filter { user?.email != null && it.email == user.email }

fun Appointment.didPaymentFailForAnyParticipant(): Boolean =
    participants.any { it.charge?.status == AppointmentChargeStatus.FAILED }

fun Appointment.didPaymentFailForUser(user: User?): Boolean =
    participantsOf(user).any { it.charge?.status == AppointmentChargeStatus.FAILED }

fun Appointment.isThereASuccessfulPayment(): Boolean =
    participants.any { it.charge?.status == AppointmentChargeStatus.SUCCEEDED }

fun Appointment.isUserPaymentSuccessful(user: User?): Boolean =
    participantsOf(user).any { it.charge?.status == AppointmentChargeStatus.SUCCEEDED }

/**
 * The names shown on a card: the user's own participants joined by " + ", or the first
 * participant when the user is not one of them.
 */
fun Appointment.getParticipantNamesForDisplay(user: User?): String {
    val mine = participantsOf(user)
    return if (mine.isNotEmpty()) mine.joinToString(" + ") { it.name } else participants.firstOrNull()?.name ?: ""
}

/**
 * How many participants getParticipantNamesForDisplay leaves out.
 */
fun Appointment.getNumberOfOtherParticipants(user: User?): Int {
    val shown = participantsOf(user).size.takeIf { it > 0 } ?: minOf(1, participants.size)
    return participants.size - shown
}

/**
 * The banner a past appointment's card shows.
 */
sealed class PastBannerLabel {
    object None : PastBannerLabel()
    object NoShow : PastBannerLabel()
    object Completed : PastBannerLabel()
    class Cancelled(val label: String) : PastBannerLabel()
}

fun Appointment.getPastBannerLabel(context: Context, user: User?): PastBannerLabel = when {
    status == AppointmentStatus.PATIENT_CANCELLED -> PastBannerLabel.Cancelled(context.getString(R.string.patient_cancelled))
    status == AppointmentStatus.PROVIDER_CANCELLED -> PastBannerLabel.Cancelled(context.getString(R.string.provider_cancelled))
    status == AppointmentStatus.COORDINATOR_CANCELLED || status == AppointmentStatus.STAFF_CANCELLED ->
        PastBannerLabel.Cancelled(
            division.organizationName?.let { context.getString(R.string.cancelled_by, it) }
                ?: context.getString(R.string.cancelled)
        )
    participantsOf(user).any { it.charge?.type == AppointmentChargeType.NO_SHOW } -> PastBannerLabel.NoShow
    completed || status == AppointmentStatus.COMPLETE -> PastBannerLabel.Completed
    else -> PastBannerLabel.None
}

/**
 * A pending request shown as an appointment: the requested product's title, type, duration and
 * price, at the requested time, with the requesters who take part.
 */
fun PendingAppointment.toRegularAppointment(user: User?): Appointment = Appointment(
    id = id,
    appointmentType = product.appointment_type,
    allParticipants = participants,
    participants = participants,
    datetime = scheduled,
    divisionId = divisionId,
    duration = product.duration,
    provider = provider.url ?: "",
    providerName = provider.name ?: "",
    status = AppointmentStatus.PENDING,
    title = product.product_name,
    fee = product.price_usd
)

fun AppointmentType.getStringRes(): Int = when (this) {
    AppointmentType.VIDEO -> R.string.appointment_type_video
    AppointmentType.MESSAGE -> R.string.appointment_type_message
    AppointmentType.PHONE -> R.string.appointment_type_phone
    AppointmentType.IN_PERSON -> R.string.appointment_type_in_person
}

/**
 * A participant's answer to the attendance confirmation.
 */
enum class ConfirmationStatus {
    @SerializedName("confirmed")
    CONFIRMED,
    @SerializedName("pending")
    PENDING
}

/**
 * The user's attendance confirmation for the appointment (as the participant with their email);
 * null when they are not a participant or were not asked.
 */
fun User?.getConfirmationStatus(appointment: Appointment): ConfirmationStatus? {
    val email = this?.email ?: return null
    return appointment.participants.firstOrNull { it.email == email }?.confirmationStatus
}

/**
 * The id at the end of the cancellation's URL, when the appointment was cancelled.
 */
val Appointment.cancellationId: Int?
    get() = cancellation?.getIdFromUrl()
