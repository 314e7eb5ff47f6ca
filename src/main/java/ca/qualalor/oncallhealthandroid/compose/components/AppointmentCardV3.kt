/*
 * Renders a patient appointment card in Jetpack Compose through three layered overloads. A pending
 * request is first converted into a regular Appointment. A regular Appointment is then reduced,
 * relative to the viewing user, to display strings and visibility flags, and the string-based
 * overload packs those into a DataCardUiState for DataCard. Every tap routes through an optional
 * PatientAppointmentCardDelegate, and with no delegate taps do nothing. Private composables draw
 * the header banners (pending notice or payment-failed section) and the status badge for past
 * appointments, while the preview functions feed literal sample values to the stateless overload.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.appointments.card.PatientAppointmentCardDelegate
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.compose.ui.theme.materialColorPrimaryOffWhite
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtilsImpl
import ca.qualalor.oncallhealthandroid.helpers.addMinutes
import ca.qualalor.oncallhealthandroid.helpers.getFormattedDate
import ca.qualalor.oncallhealthandroid.helpers.getFormattedTime
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.PastBannerLabel
import ca.qualalor.oncallhealthandroid.models.PendingAppointment
import ca.qualalor.oncallhealthandroid.models.allowedToJoinAppointment
import ca.qualalor.oncallhealthandroid.models.didPaymentFailForAnyParticipant
import ca.qualalor.oncallhealthandroid.models.didPaymentFailForUser
import ca.qualalor.oncallhealthandroid.models.getNumberOfOtherParticipants
import ca.qualalor.oncallhealthandroid.models.getParticipantNamesForDisplay
import ca.qualalor.oncallhealthandroid.models.getPastBannerLabel
import ca.qualalor.oncallhealthandroid.models.getStringRes
import ca.qualalor.oncallhealthandroid.models.isOwnedBy
import ca.qualalor.oncallhealthandroid.models.isThereASuccessfulPayment
import ca.qualalor.oncallhealthandroid.models.isUserPaymentSuccessful
import ca.qualalor.oncallhealthandroid.models.toRegularAppointment

import com.qualalor.oncallformkit.models.User

import java.util.Calendar

/**
 * Entry point for a request that has not been confirmed yet: it reuses the full Appointment
 * pipeline so pending and regular cards share one layout, with the pending flag forced on.
 */
@Composable
fun AppointmentCardV3(
    pendingAppointment: PendingAppointment,
    user: User?,
    modifier: Modifier = Modifier,
    delegate: PatientAppointmentCardDelegate? = null,
    utils: CalendarUtils = CalendarUtilsImpl()
) {
    // The conversion takes the user, so the resulting participants, ownership and payment checks
    // below are all computed from that user's point of view.
    val appointment = pendingAppointment.toRegularAppointment(user)
    // delegate and utils are matched by position after the named isPending, so they rely on the
    // Appointment overload keeping its parameter order; isPending = true later wins over any
    // payment-failed header.
    AppointmentCardV3(
        appointment,
        user,
        modifier,
        isPending = true,
        delegate,
        utils
    )
}

/**
 * Derives every display string and flag from the appointment and the viewing user, then hands them
 * to the stateless overload; with a null user, the join button is never shown.
 */
@Composable
fun AppointmentCardV3(
    appointment: Appointment,
    user: User?,
    modifier: Modifier = Modifier,
    isPending: Boolean = false,
    delegate: PatientAppointmentCardDelegate? = null,
    utils: CalendarUtils = CalendarUtilsImpl()
) {
    // The date text comes straight from the appointment start; the end time below is computed from
    // the same start value, so both stay consistent.
    val date = appointment.datetime.getFormattedDate()
    // End time is start plus duration in minutes, and the plural resource is chosen by the same
    // duration. For example, a 4:00pm start with duration 30 yields text shaped like "4:00pm -
    // 4:30pm (30 mins)", and duration 1 selects the singular form.
    val timeDuration =
        "${appointment.datetime.getFormattedTime()} - ${
            appointment.datetime.addMinutes(appointment.duration).getFormattedTime()
        } (${
            pluralStringResource(
                R.plurals.minutes,
                appointment.duration,
                appointment.duration
            )
        })"
    // The location label is a localized resource picked from the appointment type, not free text
    // from the appointment.
    val location = stringResource(appointment.appointmentType.getStringRes())
    // The leading dollar sign is literal because no identifier follows it. format uses the default
    // locale, so a fee of 200 gives "$200.00", though the decimal separator can differ in other
    // locales.
    val fee = "$%.2f".format(appointment.fee)

    // Matching is by email, so several participants registered under the user's email (see the
    // same-email previews) are all checked, and any one still needing payment info turns on the
    // fee hint.
    val missingPaymentInformation =
        appointment.participants.any { it.email == user?.email && it.requiresPaymentInfo }
    // Count of participants beyond those named for display; it only decides whether the "+ N
    // other" suffix is appended.
    val otherParticipants = appointment.getNumberOfOtherParticipants(user)
    // Example: display names plus otherParticipants = 1 gives "names + 1 other" via the plural
    // resource, and 0 appends an empty string so only the names remain.
    val participants = StringBuilder().append(appointment.getParticipantNamesForDisplay(user))
        .append(if (otherParticipants > 0) " + ${
            pluralStringResource(
                R.plurals.other,
                otherParticipants,
                otherParticipants
            )
        }" else "").toString()

    // Read once here because both joinableState and getPastBannerLabel need a Context; composables
    // must read CompositionLocals during composition, not inside click lambdas.
    val context = LocalContext.current
    // The joinable window is evaluated through the injected utils, so the result depends on
    // whatever time source that CalendarUtils implementation supplies.
    val joinableState = appointment.joinableState(context, utils)
    // All three conditions must hold: the user may join, the time window says JOIN_NOW, and the
    // appointment is still INCOMPLETE. A null user skips the let, and the elvis yields false.
    val showJoinAppointment = user?.let {
        user.allowedToJoinAppointment(appointment) &&
            joinableState == Appointment.JoinableState.JOIN_NOW &&
            appointment.status == AppointmentStatus.INCOMPLETE
    } ?: false

    // Ownership splits the payment rules below: the owner sees the state of every participant's
    // payment, a non-owner only their own.
    val isOwnedByUser = appointment.isOwnedBy(user)
    // Example: the owner sees the failed banner if any participant's payment failed, while a guest
    // whose own payment succeeded sees none even if another participant's failed.
    val showPaymentFailed = (isOwnedByUser && appointment.didPaymentFailForAnyParticipant()) ||
        (!isOwnedByUser && appointment.didPaymentFailForUser(user))

    // Same ownership split as the failure check: the owner gets a receipt if any payment
    // succeeded, a non-owner only if their own did.
    val showDownloadReceipt = (isOwnedByUser && appointment.isThereASuccessfulPayment()) ||
        (!isOwnedByUser && appointment.isUserPaymentSuccessful(user))
    // actionLabels is not passed, so the stateless overload uses its empty default.
    // onViewAllDetailsClick also becomes the whole-card tap. Every delegate call is null-safe.
    AppointmentCardV3(
        title = appointment.title,
        modifier = modifier,
        pastBannerLabel = appointment.getPastBannerLabel(context, user),
        isPending = isPending,
        showPaymentFailed = showPaymentFailed,
        date = date,
        timeDuration = timeDuration,
        location = location,
        fee = fee,
        missingPaymentInformation = missingPaymentInformation,
        participants = participants,
        provider = appointment.providerName,
        documentCount = appointment.attachmentCount + appointment.formAssignmentCount,
        formsRequiresUserAction = appointment.formsRequiresUserAction,
        onProviderClick = {
            delegate?.didTapProvider(appointment)
        },
        onDocumentsClick = {
            delegate?.didTapViewFormsButton(appointment)
        },
        onViewAllDetailsClick = {
            delegate?.didTapMoreButton(appointment)
        },
        showJoinAppointment = showJoinAppointment,
        onJoinAppointmentClick = {
            delegate?.didTapJoinButton(appointment)
        },
        showDownloadReceipt = showDownloadReceipt,
        onDownloadReceiptClick = { delegate?.didTapInvoiceButton(appointment) },
        onUpdatePaymentMethodClick = { delegate?.didTapUpdatePaymentButton(appointment) }
    )
}

/**
 * Stateless card: every value arrives preformatted, so it can be previewed without models. It
 * always builds the same seven metadata rows in fixed order and one to three buttons.
 */
@Composable
fun AppointmentCardV3(
    title: String,
    modifier: Modifier = Modifier,
    pastBannerLabel: PastBannerLabel = PastBannerLabel.None,
    isPending: Boolean = false,
    showPaymentFailed: Boolean = false,
    date: String,
    timeDuration: String,
    location: String,
    fee: String,
    missingPaymentInformation: Boolean = false,
    participants: String,
    provider: String,
    documentCount: Int,
    formsRequiresUserAction: Boolean = false,
    actionLabels: List<String> = listOf(),
    onProviderClick: () -> Unit = {},
    onDocumentsClick: () -> Unit = {},
    onViewAllDetailsClick: () -> Unit = {},
    showJoinAppointment: Boolean = false,
    onJoinAppointmentClick: () -> Unit = {},
    showDownloadReceipt: Boolean = false,
    onDownloadReceiptClick: () -> Unit = {},
    onUpdatePaymentMethodClick: () -> Unit = {}
) {
    // onClick reuses onViewAllDetailsClick, so tapping anywhere on the card and tapping the "view
    // all details" button trigger the same delegate call.
    DataCard(
        DataCardUiState(
            title = title,
            headerContent = {
                if (isPending) {
                    // Shown for requests still under review, replacing any payment prompt until
                    // the request is confirmed.
                    PendingBanner()
                } else if (showPaymentFailed) {
                    // This call compiles only because headerContent runs with a ColumnScope
                    // receiver, which PaymentFailedSection requires.
                    PaymentFailedSection(onUpdatePaymentMethodClick)
                }
            },
            endStatusContent = {
                PastBanner(pastBannerLabel)
            },
            metadata = listOf(
                DataCardMetadata(stringResource(id = R.string.date), date),
                DataCardMetadata(stringResource(id = R.string.time_duration), timeDuration),
                DataCardMetadata(stringResource(id = R.string.location), location),
                DataCardMetadata(
                    stringResource(id = R.string.fee),
                    fee,
                    hint = if (missingPaymentInformation)
                        stringResource(R.string.missing_payment_information)
                    else null,
                    isHintError = false
                ),
                DataCardMetadata(stringResource(id = R.string.participants), participants),
                DataCardMetadata(
                    stringResource(id = R.string.provider), provider,
                    trailingIcon = R.drawable.ic_arrow_circle_right,
                    headerClickAction = onProviderClick
                ),
                DataCardMetadata(
                    stringResource(id = R.string.document_plural),
                    "$documentCount",
                    trailingIcon = R.drawable.ic_arrow_circle_right,
                    hasActionRequired = formsRequiresUserAction,
                    headerClickAction = onDocumentsClick
                )
            ),
            actionLabels = actionLabels,
            buttons = listOfNotNull(
                DataCardButton(
                    text = stringResource(R.string.view_all_details),
                    onButtonClick = onViewAllDetailsClick
                ),
                if (showJoinAppointment) DataCardButton(
                    text = stringResource(R.string.join_appointment),
                    leadingIcon = R.drawable.ic_video_cam,
                    hasPrimaryStyle = true,
                    onButtonClick = onJoinAppointmentClick
                ) else null,
                if (showDownloadReceipt) DataCardButton(
                    text = stringResource(R.string.download_receipt),
                    leadingIcon = R.drawable.ic_receipt_v2,
                    hasPrimaryStyle = true,
                    onButtonClick = onDownloadReceiptClick
                ) else null
            ),
            showHeaderContent = isPending || showPaymentFailed,
            showEndStatusContent = pastBannerLabel !is PastBannerLabel.None,
        ),
        modifier = modifier,
        onClick = onViewAllDetailsClick
    )
}

/**
 * Full-width rounded notice with a clock icon and a fixed message telling the user the request is
 * being reviewed.
 */
@Composable
private fun PendingBanner() {
    // Background is applied before padding, so the tinted rounded area includes the 10dp inner
    // padding around the icon and text.
    Row(
        modifier = Modifier
            .background(
                color = materialColorPrimaryOffWhite,
                shape = RoundedCornerShape(8.dp)
            )
            .fillMaxWidth()
            .padding(10.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // A null contentDescription leaves the icon out of accessibility output; the text beside
        // it carries the meaning.
        Icon(
            painter = painterResource(id = R.drawable.ic_clock_bold_small),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = stringResource(R.string.please_wait_while_request_reviewed),
            modifier = Modifier.padding(start = 10.dp),
            color = colorResource(id = R.color.text),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Emits two siblings into the caller's column: the red message box, then the update-payment button
 * below it. The button is outside the box, so its top padding is what separates the two.
 */
@Composable
private fun ColumnScope.PaymentFailedSection(onUpdatePaymentMethodClick: () -> Unit) {
    // Title and subtitle share the dark-red text color on a light-red background, with 8dp between
    // them.
    Column(
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.lightRed),
                shape = RoundedCornerShape(6.dp)
            )
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.payment_failed_title),
            color = colorResource(id = R.color.darkRed),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = stringResource(R.string.payment_failed_subtitle),
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(id = R.color.darkRed),
            fontSize = 13.sp
        )
    }
    // Always enabled; the only action offered here is updating the payment method, which reaches
    // the delegate's update-payment handler through the Appointment overload.
    PrimaryButton(
        stringResource(R.string.update_payment_method),
        Modifier.padding(top = 16.dp),
        enabled = true,
        onClick = onUpdatePaymentMethodClick
    )
}

/**
 * Maps each past-appointment label to its badge. None draws nothing, which matches
 * showEndStatusContent being false for None.
 */
@Composable
private fun PastBanner(label: PastBannerLabel) {
    // Completed is matched with is while NoShow and None are compared by equality; Cancelled is
    // smart-cast so its label text can be read.
    when (label) {
        is PastBannerLabel.Completed -> CompleteBanner()
        PastBannerLabel.NoShow -> NoShowBanner()
        is PastBannerLabel.Cancelled -> CancelledBanner(label)
        PastBannerLabel.None -> {}
    }
}

/**
 * Green badge with fixed localized text for finished appointments; it shares padding, corner
 * radius and font with the other two badges.
 */
@Composable
private fun CompleteBanner() {
    Text(
        text = stringResource(R.string.appointment_completed),
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.lightGreen),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(vertical = 6.dp, horizontal = 12.dp),
        color = colorResource(id = R.color.darkGreen),
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * No-show badge: white text on the theme's minimum color, otherwise laid out like the other
 * badges.
 */
@Composable
private fun NoShowBanner() {
    Text(
        text = stringResource(R.string.no_show),
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.minimum),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(vertical = 6.dp, horizontal = 12.dp),
        color = colorResource(id = R.color.white),
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * The only badge whose text comes from data: it shows label.label as given, so wording such as who
 * cancelled is decided where the label is built.
 */
@Composable
private fun CancelledBanner(label: PastBannerLabel.Cancelled) {
    Text(
        text = label.label,
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.lightRed),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(vertical = 6.dp, horizontal = 12.dp),
        color = colorResource(id = R.color.darkRed),
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * Previews call the stateless overload with literal strings, so no delegate, user or clock is
 * involved and every flag is set by hand.
 */
@Preview(name = "PendingBanner-Jan10,2023-Preview")
@Composable
fun PreviewAppointmentCard() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Pending Appointment title",
            isPending = true,
            date = "Jan 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            missingPaymentInformation = true,
            participants = "Sam Rivera + 1 other",
            provider = "Lee Morgan",
            documentCount = 2,
            formsRequiresUserAction = true,
            actionLabels = listOf("Intake Form", "Post Form"),
            showJoinAppointment = false
        )
    }
}

/**
 * timeDuration is a literal here, so this preview only shows how a singular-length label lays out;
 * the plural lookup in the Appointment overload is not exercised.
 */
@Preview(name = "PendingBanner-Jan10,2023-Preview")
@Composable
fun PreviewAppointmentCardOneMinute() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Pending Appointment title",
            isPending = true,
            date = "Jan 10, 2023",
            timeDuration = "4:00pm - 4:31pm (1 min)",
            location = "In Person",
            fee = "$200",
            missingPaymentInformation = true,
            participants = "Sam Rivera + 1 other",
            provider = "Lee Morgan",
            documentCount = 2,
            formsRequiresUserAction = true,
            actionLabels = listOf("Intake Form", "Post Form"),
            showJoinAppointment = false,
            showDownloadReceipt = true
        )
    }
}

/**
 * Same as the first preview but without the missing-payment hint, isolating the action-required
 * marker on the documents row.
 */
@Preview(name = "PendingBanner-Jan10,2023-Preview")
@Composable
fun PreviewAppointmentCardFormActionRequired() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Pending Appointment title",
            isPending = true,
            date = "Jan 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            missingPaymentInformation = false,
            participants = "Sam Rivera + 1 other",
            provider = "Lee Morgan",
            documentCount = 2,
            formsRequiresUserAction = true,
            actionLabels = listOf("Intake Form", "Post Form"),
            showJoinAppointment = false
        )
    }
}

/**
 * The join-window previews pass showJoinAppointment directly; the time strings come from resources
 * and do not drive any joinable calculation.
 */
@Preview(name = "PendingBanner-Jan10,2023-Preview")
@Composable
fun PreviewAppointmentCardNotJoinable11MinutesBefore() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Not joinable 11 minutes before start time",
            date = stringResource(R.string.minus_eleven_minutes),
            timeDuration = "${
                stringResource(R.string.right_now).lowercase()
            } - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            showJoinAppointment = false,
            showDownloadReceipt = true
        )
    }
}

/**
 * Here the join button is on together with the receipt button, showing the three-button layout.
 */
@Preview(name = "PendingBanner-Jan10,2023-Preview")
@Composable
fun PreviewAppointmentCardJoinable10MinutesBefore() {
    PreviewTheme {
        AppointmentCardV3(
            title = "View all details button not joinable 10 minutes before start time",
            date = stringResource(R.string.minus_ten_minutes),
            timeDuration = "${
                stringResource(R.string.right_now).lowercase()
            } - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            showJoinAppointment = true,
            showDownloadReceipt = true
        )
    }
}

/**
 * Join button only, with "right now" used for both the date row and the start of the time range.
 */
@Preview(name = "PendingBanner-Jan10,2023-Preview")
@Composable
fun PreviewAppointmentCardJoinable() {
    PreviewTheme {
        AppointmentCardV3(
            title = "View all details button not joinable 10 minutes before start time",
            date = stringResource(R.string.right_now),
            timeDuration = "${stringResource(R.string.right_now).lowercase()} - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            showJoinAppointment = true
        )
    }
}

/**
 * Join shown again, for the case labelled as within the window after start.
 */
@Preview(name = "PendingBanner-Jan10,2023-Preview")
@Composable
fun PreviewAppointmentCardJoinable10MinutesAfter() {
    PreviewTheme {
        AppointmentCardV3(
            title = "joinable 10 minutes after start time",
            date = stringResource(R.string.plus_ten_minutes),
            timeDuration = "${
                stringResource(R.string.right_now).lowercase()
            } - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            showJoinAppointment = true
        )
    }
}

/**
 * Receipt only and no join button, so the card shows "view all details" plus one primary button.
 */
@Preview(name = "PendingBanner-Jan10,2023-Preview")
@Composable
fun PreviewAppointmentCardNotJoinable11MinutesAfter() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Update payment button not joinable 11 minutes after",
            date = stringResource(R.string.plus_eleven_minutes),
            timeDuration = "${
                stringResource(R.string.right_now).lowercase()
            } - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            showDownloadReceipt = true
        )
    }
}

/**
 * Not pending and no failure, so the header stays hidden while the fee row still carries the
 * missing-payment hint.
 */
@Preview(name = "PendingBanner-Jan10,2023-Preview")
@Composable
fun PreviewAppointmentCardMissingPaymentInfoForOtherParticipant() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Pending Appointment title",
            isPending = false,
            date = "Jan 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            missingPaymentInformation = true,
            participants = "Sam Rivera + 1 other",
            provider = "Lee Morgan",
            documentCount = 2,
            formsRequiresUserAction = true,
            actionLabels = listOf("Intake Form", "Post Form")
        )
    }
}

/**
 * Pending with a Completed label shows both areas at once: the pending header and the end-status
 * badge are controlled by independent flags.
 */
@Preview(name = "PendingInCardBanner-Feb10,2023-Preview")
@Composable
fun PreviewAppointmentCardPending() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Pending Appointment Card",
            pastBannerLabel = PastBannerLabel.Completed,
            isPending = true,
            date = "Feb 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2
        )
    }
}

/**
 * Past card with the completed badge and the receipt button.
 */
@Preview(name = "PastCardWithCompletedBanner-Feb10,2023-Preview")
@Composable
fun PreviewAppointmentCardPastComplete() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Appointment Card",
            pastBannerLabel = PastBannerLabel.Completed,
            date = "Feb 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            showDownloadReceipt = true
        )
    }
}

/**
 * The fee literal matches what the "$%.2f" format produces for a zero fee.
 */
@Preview(name = "PastCardWithCompletedBanner-Feb10,2023-Preview")
@Composable
fun PreviewAppointmentCardPastCompleteNoFee() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Appointment Card",
            pastBannerLabel = PastBannerLabel.Completed,
            date = "Feb 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$0.00",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            showDownloadReceipt = true
        )
    }
}

/**
 * Cancelled labels carry their own text, so each cancelled preview shows a different badge wording
 * through the same CancelledBanner.
 */
@Preview(name = "CancelledAppointmentCard-Feb10,2023-Preview")
@Composable
fun PreviewAppointmentCardPastPatientCancelled() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Patient cancelled appointment",
            pastBannerLabel = PastBannerLabel.Cancelled("Patient Cancelled"),
            date = "Feb 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            onViewAllDetailsClick = {}
        )
    }
}

/**
 * Same layout as the previous preview, with different cancelled-badge text.
 */
@Preview(name = "CancelledAppointmentCard-Feb10,2023-Preview")
@Composable
fun PreviewAppointmentCardPastProviderCancelled() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Provider cancelled appointment",
            pastBannerLabel = PastBannerLabel.Cancelled("Provider Cancelled"),
            date = "Feb 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            onViewAllDetailsClick = {}
        )
    }
}

/**
 * No-show badge preview; NoShow carries no text, so the badge wording comes from resources.
 */
@Preview(name = "NoShowAppointmentCard-Feb10,2023-Preview")
@Composable
fun PreviewAppointmentCardPastNoShowGmp() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Appointment with no show",
            pastBannerLabel = PastBannerLabel.NoShow,
            date = "Feb 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2,
            onViewAllDetailsClick = {}
        )
    }
}

/**
 * Cancelled badge with organisation wording and no click handler, falling back to the empty
 * default.
 */
@Preview(name = "CancelledAppointmentCard-Feb10,2023-Preview")
@Composable
fun PreviewAppointmentCardPastPatientCancelledGmp() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Patient cancelled appointment",
            pastBannerLabel = PastBannerLabel.Cancelled("Cancelled by Example Org"),
            date = "Feb 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2
        )
    }
}

/**
 * Cancelled badge wording that names the provider side.
 */
@Preview(name = "CancelledAppointmentCard-Feb10,2023-Preview")
@Composable
fun PreviewAppointmentCardPastProviderCancelledGmp() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Provider cancelled appointment",
            pastBannerLabel = PastBannerLabel.Cancelled("Cancelled by Provider"),
            date = "Feb 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            participants = "Sam Rivera",
            provider = "Lee Morgan",
            documentCount = 2
        )
    }
}

/**
 * Not pending, so the payment-failed section with its update button fills the header.
 */
@Preview(name = "Appointment Payment Failed")
@Composable
fun PreviewAppointmentCardPaymentFailed() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Pending Appointment title",
            isPending = false,
            showPaymentFailed = true,
            date = "Jan 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            missingPaymentInformation = true,
            participants = "Sam Rivera + 1 other",
            provider = "Lee Morgan",
            documentCount = 2,
            formsRequiresUserAction = true,
            actionLabels = listOf("Intake Form", "Post Form")
        )
    }
}

/**
 * Arguments match the previous preview because the owner-versus-guest decision happens before this
 * overload; the stateless card only sees showPaymentFailed.
 */
@Preview(name = "Appointment Payment Failed for other participant")
@Composable
fun PreviewAppointmentCardPaymentFailedForOtherParticipant() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Pending Appointment title",
            isPending = false,
            showPaymentFailed = true,
            date = "Jan 10, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            missingPaymentInformation = true,
            participants = "Sam Rivera + 1 other",
            provider = "Lee Morgan",
            documentCount = 2,
            formsRequiresUserAction = true,
            actionLabels = listOf("Intake Form", "Post Form")
        )
    }
}

/**
 * The participants text is a literal; in real use, how same-email participants are named comes
 * from getParticipantNamesForDisplay.
 */
@Preview(name = "Appointment Multiple Participants Same Email")
@Composable
fun PreviewAppointmentCardMultipleParticipantsSameEmail() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Appointment with no other participants",
            isPending = false,
            showPaymentFailed = false,
            date = "Jan 15, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            missingPaymentInformation = false,
            participants = "Jamie Hart + Jamie Hart (Daughter)",
            provider = "Lee Morgan",
            documentCount = 2,
            formsRequiresUserAction = false,
            actionLabels = listOf("Intake Form", "Post Form")
        )
    }
}

/**
 * Shows the "+ 1 other" suffix appended after the same-email names.
 */
@Preview(name = "Appointment Multiple Participants Same Email with one other participant")
@Composable
fun PreviewAppointmentCardMultipleParticipantsSameEmailAndOneOtherParticipant() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Appointment with other participants",
            isPending = false,
            showPaymentFailed = false,
            date = "Jan 15, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            missingPaymentInformation = false,
            participants = "Jamie Hart + Jamie Hart (Daughter) + 1 other",
            provider = "Lee Morgan",
            documentCount = 2,
            formsRequiresUserAction = false,
            actionLabels = listOf("Intake Form", "Post Form")
        )
    }
}

/**
 * Shows the suffix with a count of 2, as the plural resource would format it for two other
 * participants.
 */
@Preview(name = "Appointment Multiple Participants Same Email with multiple other participants")
@Composable
fun PreviewAppointmentCardMultipleParticipantsSameEmailAndMultipleOtherParticipants() {
    PreviewTheme {
        AppointmentCardV3(
            title = "Appointment with other participants",
            isPending = false,
            showPaymentFailed = false,
            date = "Jan 15, 2023",
            timeDuration = "4:00pm - 4:30pm (30 mins)",
            location = "In Person",
            fee = "$200",
            missingPaymentInformation = false,
            participants = "Jamie Hart + Jamie Hart (Daughter) + 2 other",
            provider = "Lee Morgan",
            documentCount = 2,
            formsRequiresUserAction = false,
            actionLabels = listOf("Intake Form", "Post Form")
        )
    }
}

/**
 * Fixed calendar field values kept private to this file.
 */
private const val HOUR = 16

private const val MINUTE = 0

private const val SECOND = 42

private const val DAY = 10

/**
 * Calendar month constants are zero-based, so this must stay a Calendar constant rather than a
 * plain month number.
 */
private const val MONTH = Calendar.JANUARY

private const val YEAR = 2023
