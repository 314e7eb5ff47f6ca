package ca.qualalor.oncallhealthandroid.appointments.summary

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.components.LoadableActivity
import ca.qualalor.oncallhealthandroid.components.LoadingToast
import ca.qualalor.oncallhealthandroid.models.Appointment

/**
 * Hosts AppointmentSummaryInfoFragment for the appointment in the "Appointment" extra. When the
 * appointment is cancelled from here, it finishes with [RESULT_APPOINTMENT_CANCELLED].
 */
class AppointmentSummaryInfoActivity : AppCompatActivity(), LoadableActivity,
    AppointmentSummaryInfoFragmentDelegate {
    override lateinit var loadingToast: LoadingToast

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_summary_info)
        loadingToast = findViewById(R.id.loading_toast)
        val appointment: Appointment? = intent.getParcelableExtra(APPOINTMENT)
        if (appointment == null) {
            finish()
            return
        }
        title = appointment.title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val fragment = supportFragmentManager.findFragmentById(R.id.summary_container) as? AppointmentSummaryInfoFragment
            ?: AppointmentSummaryInfoFragment.newInstance(appointment, intent.getBooleanExtra(OPEN_CANCEL, false)).also {
                supportFragmentManager.beginTransaction().replace(R.id.summary_container, it).commitNow()
            }
        fragment.delegate = this
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun didCancelAppointment() {
        setResult(RESULT_APPOINTMENT_CANCELLED)
        finish()
    }

    companion object {
        const val APPOINTMENT = "Appointment"
        const val OPEN_CANCEL = "openCancel"
        /** Request code the appointment lists use when opening the details. */
        const val REQUEST_CODE = 30
        /** Result code meaning the appointment was cancelled from the details. */
        const val RESULT_APPOINTMENT_CANCELLED = 13
    }
}
