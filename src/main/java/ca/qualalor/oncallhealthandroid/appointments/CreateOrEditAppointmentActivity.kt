/*
 * Builds one new appointment from a form and sends it with AppointmentService.createAppointment.
 * onCreate reads the host user and type from the intent, fills the division spinner from the
 * host's memberships and may prefill the participant from a contact. The create button's listener
 * reads and validates the fields, then assembles an Appointment. It shows a loading state on the
 * button until the service's callback answers.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.components.PrimaryButton
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentType
import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.models.Participant
import com.qualalor.oncallformkit.models.User
import org.koin.android.ext.android.inject
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Creates an appointment with the signed-in provider (or a roster contact's provider): title,
 * division, date and time, duration and one participant. The type comes from the "AppointmentType" extra (video when absent).
 * Finishes with RESULT_OK once the server created it.
 */
class CreateOrEditAppointmentActivity : AppCompatActivity() {
    private val appointmentService: AppointmentService by inject()
    private val userProvider: UserProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_or_edit_appointment)
        setTitle(R.string.create_appointment)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The safe cast also sends an extra of another type to VIDEO, not only a missing one.
        val appointmentType = intent.getSerializableExtra("AppointmentType") as? AppointmentType ?: AppointmentType.VIDEO
        // a roster contact's appointment is with the contact's provider ("User"), else with the signed-in one
        val host = intent.getParcelableExtra<User>("User") ?: userProvider.loggedInUser
        // A null host or null memberships give an empty list, which leaves the spinner empty and
        // makes the division id 0 below.
        val divisions = host?.memberships?.map { it.division }.orEmpty()
        val divisionSpinner = findViewById<Spinner>(R.id.division_spinner)
        // Spinner positions line up one to one with divisions, which the click handler relies on
        // when it reads the selected position.
        divisionSpinner.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item,
            divisions.map { it.name ?: getString(R.string.unknown) }
        )

        // from a roster contact ("Contact"): the contact is the participant
        intent.getParcelableExtra<Contact>("Contact")?.let { contact ->
            findViewById<EditText>(R.id.participant_name_input).setText(contact.fullName)
            findViewById<EditText>(R.id.participant_email_input).setText(contact.email)
        }

        val createButton = findViewById<PrimaryButton>(R.id.create_button)
        createButton.setText(R.string.create_appointment)
        createButton.setButtonOnClickListener {
            val title = findViewById<EditText>(R.id.title_input).text.toString().trim()
            val dateText = findViewById<EditText>(R.id.date_input).text.toString().trim()
            val timeText = findViewById<EditText>(R.id.time_input).text.toString().trim()
            // Non-numeric text gives null, which validation rejects along with zero and negative
            // values.
            val duration = findViewById<EditText>(R.id.duration_input).text.toString().trim().toIntOrNull()
            val participantName = findViewById<EditText>(R.id.participant_name_input).text.toString().trim()
            val participantEmail = findViewById<EditText>(R.id.participant_email_input).text.toString().trim()
            val datetime = try {
                // Non-lenient parsing rejects out-of-range fields instead of rolling them over,
                // e.g. a month of 13 or an hour of 25 throws ParseException. The device's default
                // time zone applies.
                SimpleDateFormat("yyyy-MM-dd HH:mm").apply { isLenient = false }.parse("$dateText $timeText")
            } catch (e: ParseException) {
                null
            }
            // The participant name is optional; the email is only checked for being non-empty, not
            // for its format.
            if (title.isEmpty() || datetime == null || duration == null || duration <= 0 || participantEmail.isEmpty()) {
                Toast.makeText(this, R.string.fill_in_all_fields, Toast.LENGTH_LONG).show()
                return@setButtonOnClickListener
            }
            // getOrNull gives null for an unselected spinner (position -1, as when it is empty),
            // and then the division id is 0.
            val division = divisions.getOrNull(divisionSpinner.selectedItemPosition)
            // The participant's name falls back to their email. The provider is the host's url, or
            // an empty string when there is no host.
            val appointment = Appointment(
                appointmentType = appointmentType,
                participants = listOf(Participant(email = participantEmail, name = participantName.ifEmpty { participantEmail })),
                datetime = datetime,
                divisionId = division?.id ?: 0,
                duration = duration,
                provider = host?.url ?: "",
                title = title
            )
            // Loading is switched off in the callback before either branch, so it also ends on
            // failure.
            createButton.setLoading(true)
            appointmentService.createAppointment(appointment) { result ->
                createButton.setLoading(false)
                result.onSuccess {
                    // RESULT_OK tells the starting screen an appointment was created; on failure
                    // the form stays open for another try.
                    setResult(RESULT_OK)
                    finish()
                }
                result.onFailure { Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_LONG).show() }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
