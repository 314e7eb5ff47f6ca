/*
 * Supplies composable lambdas that render AppointmentSummaryInfoScreen with fixed arguments for
 * previews, plus a spacer for lazy lists. Each variant passes Loadable.Success(null) first and the
 * shared infoRows list last. They differ only in the two leading flags, the icon and label pair,
 * the later flag, and whether infoRows is cut to three entries.
 */
package ca.qualalor.oncallhealthandroid.appointments.summary

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellation
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellationUser
import ca.qualalor.oncallhealthandroid.models.Loadable
import java.util.Calendar

/**
 * The LazyItemScope receiver lets this be passed where lazy-list item content is expected. An
 * unsized Spacer padded by 16.dp on every side ends up as a 32.dp square gap.
 */
internal val appointmentSummaryListSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.padding(16.dp))
}

/**
 * Baseline variant: both leading flags are false and there is no icon or label, so the other
 * variants each change one thing from this.
 */
internal val appointmentSummaryPreviewContent: @Composable () -> Unit = {
    AppointmentSummaryInfoScreen(Loadable.Success(null), false, false, null, null, null, false, infoRows)
}

/**
 * The second argument is true and is paired with the video-cam icon and a "Join" label.
 */
internal val appointmentSummaryJoinPreviewContent: @Composable () -> Unit = {
    AppointmentSummaryInfoScreen(Loadable.Success(null), true, false, R.drawable.ic_video_cam, "Join", null, false, infoRows)
}

/**
 * The third argument is true here instead, paired with the receipt icon and a "Receipt" label.
 */
internal val appointmentSummaryReceiptPreviewContent: @Composable () -> Unit = {
    AppointmentSummaryInfoScreen(Loadable.Success(null), false, true, R.drawable.ic_receipt, "Receipt", null, false, infoRows)
}

/**
 * take(3) keeps the first three rows, or all of them if infoRows has fewer, and the later flag is
 * set to true.
 */
internal val appointmentSummaryShortPreviewContent: @Composable () -> Unit = {
    AppointmentSummaryInfoScreen(Loadable.Success(null), false, false, null, null, null, true, infoRows.take(3))
}

internal val appointmentSummaryShortJoinPreviewContent: @Composable () -> Unit = {
    AppointmentSummaryInfoScreen(Loadable.Success(null), true, false, R.drawable.ic_video_cam, "Join", null, true, infoRows.take(3))
}

// Preview of an appointment that has been cancelled
internal val appointmentSummaryCancelledPreviewContent: @Composable () -> Unit = {
    val cal = Calendar.getInstance()
    cal[1970, 1, 1, 1, 0] = 0
    AppointmentSummaryInfoScreen(
        Loadable.Success(
            AppointmentCancellation(
                cancelledAt = cal.time,
                user = AppointmentCancellationUser(fullName = "Customer Name")
            )
        ),
        false, false, null, null, null, false, infoRows
    )
}
