/*
 * Bottom sheet offering two ways to book, each of which starts a screen and then dismisses the
 * sheet. One opens ChooseAProviderActivity in BOOK_AN_APPOINTMENT mode; the other opens the
 * whitelabel domain's booking page in WebViewActivity with auto login. Every dismissal, by button
 * or by the user, reaches the delegate through onDismiss.
 */
package ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment.viewmodels.ChooseAProviderViewModel
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks a patient who has previous providers and a booking page whether to book again with a
 * previous provider or to book a new appointment on the booking page.
 */
class BookAnotherAppointmentSheetFragment : BottomSheetDialogFragment() {
    /**
     * Set by the host after creating the sheet; it is not saved, so a sheet recreated by the
     * system has none and notifies no one.
     */
    var delegate: BookAnotherAppointmentSheetFragmentDelegate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sheet_book_another_appointment, container, false)
        view.findViewById<Button>(R.id.book_previous_provider).setOnClickListener {
            // The extra's key is the ViewMode class's simple name, which is the key
            // ChooseAProviderActivity reads.
            startActivity(
                Intent(context, ChooseAProviderActivity::class.java).putExtra(
                    ChooseAProviderViewModel.ViewMode::class.java.simpleName,
                    ChooseAProviderViewModel.ViewMode.BOOK_AN_APPOINTMENT
                )
            )
            dismiss()
        }
        view.findViewById<Button>(R.id.book_new_appointment).setOnClickListener {
            // The booking URL is the configured domain with "/booking" appended; "website_address"
            // and "auto_login" are the keys WebViewActivity is given here and in
            // ChooseAProviderActivity.
            startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("website_address", WhitelabelHelper.instance.configuration.domain + "/booking")
                    .putExtra("auto_login", true)
            )
            dismiss()
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        delegate?.didDismiss()
    }
}
