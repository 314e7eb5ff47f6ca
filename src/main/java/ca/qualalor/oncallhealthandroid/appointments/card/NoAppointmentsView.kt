package ca.qualalor.oncallhealthandroid.appointments.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ca.qualalor.oncallhealthandroid.databinding.NoAppointmentsViewBinding

/**
 * Empty state of an appointment tab: a title, and optionally a subtitle with a booking button.
 */
class NoAppointmentsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val binding: NoAppointmentsViewBinding =
        NoAppointmentsViewBinding.inflate(LayoutInflater.from(context), this)
}
