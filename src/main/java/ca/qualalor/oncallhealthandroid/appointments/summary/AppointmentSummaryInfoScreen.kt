/*
 * Renders an appointment summary as a white, horizontally padded lazy list: a cancellation banner,
 * an optional primary action button, one labelled row per info entry, an optional cancel button,
 * then trailing space. The screen keeps no state of its own. The caller supplies the flags, texts
 * and callbacks, and every tap is handed to one of those callbacks. The previews feed it the
 * sample rows at the end of the file to show each button combination and the banner.
 */
package ca.qualalor.oncallhealthandroid.appointments.summary

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.appointments.summary.viewmodels.AppointmentInfoRow
import ca.qualalor.oncallhealthandroid.compose.components.AppointmentCancelledBanner
import ca.qualalor.oncallhealthandroid.compose.components.BoxRow
import ca.qualalor.oncallhealthandroid.compose.components.OCAlertButton
import ca.qualalor.oncallhealthandroid.compose.components.OCPrimaryButton
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellation
import ca.qualalor.oncallhealthandroid.models.Loadable

import java.net.URL
import java.time.Instant
import java.util.Date

/**
 * Only infoRows is required. With every other default, both flags are false, so neither button
 * appears and the taps fall through to empty lambdas. The banner still receives a Success wrapping
 * null.
 */
@Composable
fun AppointmentSummaryInfoScreen(
    loadableAppointmentCancellation: Loadable<AppointmentCancellation> = Loadable.Success(null),
    canJoinAppointment: Boolean = false,
    showInvoice: Boolean = false,
    primaryButtonResIcon: Int? = null,
    primaryButtonTitle: String? = null,
    invoiceUrl: URL? = null,
    appointmentCanBeCancelled: Boolean = false,
    infoRows: List<AppointmentInfoRow>,
    didTapCancelAppointmentButton: () -> Unit = {},
    didTapViewReceiptButton: (invoiceUrl: URL) -> Unit = {},
    didTapJoinAppointmentButton: () -> Unit = {},
) {
    Surface(
        color = colorResource(id = R.color.white)
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
        ) {
            // The banner item is always emitted. Whether it draws anything depends on the loadable
            // it is given.
            item {
                AppointmentCancelledBanner(
                    cancellation = loadableAppointmentCancellation,
                    modifier = Modifier.padding(top = 16.dp)
                )
            }
            item {
                // The primary button needs one of the two flags and also both an icon and a title.
                // For example, canJoinAppointment = true with primaryButtonTitle = null shows no
                // button.
                if (canJoinAppointment || showInvoice) {
                    if (primaryButtonResIcon != null && primaryButtonTitle != null) {
                        OCPrimaryButton(
                            text = primaryButtonTitle,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            onClick = {
                                // A known invoice takes priority over joining the appointment
                                if (invoiceUrl != null) {
                                    didTapViewReceiptButton(invoiceUrl)
                                } else if (canJoinAppointment) {
                                    didTapJoinAppointmentButton()
                                }
                            },
                            resIcon = primaryButtonResIcon,
                        )
                    }
                }
            }
            // Each row gets its own leading spacer. So the first row sits 16dp below the button or
            // banner, and every later row is 16dp below the one before it.
            items(items = infoRows) { item ->
                Spacer(modifier = Modifier.padding(top = 16.dp))
                BoxRow(
                    titleText = item.label,
                    valueText = item.value,
                    valueColor = item.valueColor,
                )
            }
            // The cancel button is controlled only by appointmentCanBeCancelled and does not
            // depend on the primary-button flags. Both buttons can therefore appear together, as
            // in the join-and-cancel preview.
            item {
                if (appointmentCanBeCancelled) {
                    OCAlertButton(
                        title = stringResource(R.string.cancel_appointment),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        onClick = didTapCancelAppointmentButton,
                    )
                }
            }
            // The trailing spacer keeps the last item from touching the bottom edge when the list
            // is scrolled to its end.
            item {
                Spacer(
                    modifier = Modifier
                        .padding(top = 16.dp)
                )
            }
        }
    }
}

/**
 * Defaults only, so this shows the banner slot and the sample rows with no buttons.
 */
@Preview(showBackground = true)
@Composable
fun AppointmentSummaryInfoScreenPreview() {
    PreviewTheme {
        AppointmentSummaryInfoScreen(
            infoRows = infoRows,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun AppointmentSummaryInfoScreenWithJoinButtonPreview() {
    PreviewTheme {
        AppointmentSummaryInfoScreen(
            infoRows = infoRows,
            primaryButtonResIcon = R.drawable.ic_videocam,
            primaryButtonTitle = stringResource(R.string.join_appointment),
            canJoinAppointment = true,
        )
    }
}

/**
 * Both showInvoice and invoiceUrl are set here. A tap would route to didTapViewReceiptButton,
 * which keeps its empty default in this preview.
 */
@Preview(showBackground = true)
@Composable
fun AppointmentSummaryInfoScreenWithReceiptButtonPreview() {
    PreviewTheme {
        AppointmentSummaryInfoScreen(
            infoRows = infoRows,
            primaryButtonResIcon = R.drawable.ic_receipt,
            primaryButtonTitle = stringResource(R.string.view_receipt),
            invoiceUrl = URL("https://receipt.example"),
            showInvoice = true,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun AppointmentSummaryInfoScreenWithCancelButtonPreview() {
    PreviewTheme {
        AppointmentSummaryInfoScreen(
            infoRows = infoRows,
            appointmentCanBeCancelled = true,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun AppointmentSummaryInfoScreenWithJoinAndCancelButtonPreview() {
    PreviewTheme {
        AppointmentSummaryInfoScreen(
            infoRows = infoRows,
            primaryButtonResIcon = R.drawable.ic_videocam,
            primaryButtonTitle = stringResource(R.string.join_appointment),
            canJoinAppointment = true,
            appointmentCanBeCancelled = true,
        )
    }
}

/**
 * cancelledAt is set 86400 seconds, one day, after the current instant. The cancellation has a
 * null user.
 */
@Preview(showBackground = true)
@Composable
fun AppointmentSummaryInfoScreenWithBanner() {
    PreviewTheme {
        AppointmentSummaryInfoScreen(
            infoRows = infoRows,
            loadableAppointmentCancellation = Loadable.Success(
                AppointmentCancellation(
                    cancelledAt = Date.from(Instant.now().plusSeconds(86400)),
                    user = null
                )
            )
        )
    }
}

/**
 * Internal so the previews in this module can share it. Only the Attendance row sets valueColor;
 * every other row keeps the AppointmentInfoRow default.
 */
internal val infoRows = listOf<AppointmentInfoRow>(
    AppointmentInfoRow(
        label = "Appointment title",
        value = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy And Screening"
    ),
    AppointmentInfoRow(
        label = "Attendance",
        value = "Confirmed",
        valueColor = R.color.success,
    ),
    AppointmentInfoRow(
        label = "Provider",
        value = "Dr. Original Provider",
    ),
    AppointmentInfoRow(
        label = "Date",
        value = "May 11, 2022",
    ),
    AppointmentInfoRow(
        label = "Time",
        value = "12:10 PM - 12:20 PM",
    ),
    AppointmentInfoRow(
        label = "Duration",
        value = "10 minutes",
    ),
    AppointmentInfoRow(
        label = "Appt. Type",
        value = "Video",
    ),
    AppointmentInfoRow(
        label = "Fee",
        value = "$0.00",
    ),
    AppointmentInfoRow(
        label = "Division",
        value = "Alex's Division",
    ),
    AppointmentInfoRow(
        label = "Frequency",
        value = "One time appointment",
    ),
)
