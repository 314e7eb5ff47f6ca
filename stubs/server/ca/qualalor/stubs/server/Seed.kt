// Replacement clinic server (test stand-in): seed data of one run — a patient, two providers, a user that
// needs the SMS second factor, their appointments (one video call starting in a few minutes), forms, two
// message threads with unread messages, roster contacts and the patient's health records.
package ca.qualalor.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Date

private const val MINUTE = 60_000L
private const val DAY = 24 * 60 * MINUTE

/** Push preferences (all on but new forms) and SMS appointment reminders to the user's phone. */
internal fun defaultPreferences(u: UserRec) {
    u.pushPreferences = JsonObject().apply {
        add("preferences", JsonArray().apply {
            listOf("new_message" to "New messages", "appointment_booked" to "Appointment booked",
                "appointment_cancelled" to "Appointment cancelled", "appointment_reminder" to "Appointment reminders",
                "form_assigned" to "New forms").forEach { (key, name) ->
                add(JsonObject().apply { addProperty("key", key); addProperty("name", name); addProperty("enabled", key != "form_assigned") })
            }
        })
    }
    u.reminderPreferences = JsonObject().apply {
        addProperty("id", u.notificationPreferencesId)
        add("phone_numbers", JsonArray().apply { add("+1 555 555 01${u.id % 100}") })
        addProperty("use_sms", true); addProperty("use_voice", false)
    }
}

internal fun seed(s: Store) {
    val base = s.base
    val now = System.currentTimeMillis() / MINUTE * MINUTE
    fun at(offset: Long) = Date(now + offset)

    val video = DivisionRec(11, "Virtual care", "Maple Clinic", "MIBEVO", "$base/booking/virtual-care/")
    val office = DivisionRec(12, "Maple Street office", "Maple Clinic", "ZOOM", null)
    s.divisions += listOf(video, office)

    // patients have a card on file (so the app's payment-info gate lets them through)
    val patient = UserRec(101, ClinicServer.PATIENT_EMAIL, ClinicServer.PATIENT_PASSWORD, "Pat", "Patient", PATIENT, 201, 301,
        stripeCustomerId = "cus_seed_101")
    val provider = UserRec(102, ClinicServer.PROVIDER_EMAIL, ClinicServer.PROVIDER_PASSWORD, "Dana", "Provider", PROVIDER,
        202, 302, division = video)
    val provider2 = UserRec(103, "lee.second@maple-clinic.test", "Second#2024", "Lee", "Second", PROVIDER, 203, 303,
        isCoordinator = true, division = office)
    val smsUser = UserRec(104, ClinicServer.SMS_USER_EMAIL, ClinicServer.SMS_USER_PASSWORD, "Sam", "Sms", PATIENT, 204, 304,
        requiresSms = true, stripeCustomerId = "cus_seed_104")
    s.users += listOf(patient, provider, provider2, smsUser)
    s.users.forEach { defaultPreferences(it) }

    fun participant(u: UserRec, fee: Float? = null) = s.newId().let { id ->
        ParticipantRec(id, "$base/api/appointmentparticipants/$id/", u.id, u.email, u.firstName, u.lastName, fee,
            requiresPaymentInfo = fee != null)
    }
    fun appointment(type: String, start: Long, minutes: Int, title: String, status: String, completed: Boolean,
                    division: DivisionRec, host: UserRec, vararg who: ParticipantRec): AppointmentRec {
        val id = s.newId()
        return AppointmentRec(id, "$base/api/v1/appointments/$id/", type, who.toMutableList(), at(start), minutes, title,
            status, completed, division, s.userUrl(host), host.fullName).also { s.appointments += it }
    }

    // the patient's appointments: a video call starting in 5 minutes, one next week, one past, one missed
    val upcomingVideo = appointment("video", 5 * MINUTE, 30, "Follow-up video visit", "INCOMPLETE", false, video, provider,
        participant(patient, 45f))
    upcomingVideo.mibevoResourceId = "room-${upcomingVideo.id}"
    upcomingVideo.zoomMeetingRoom = ZoomRoomJson("$base/video/${upcomingVideo.id}/")
    upcomingVideo.hunterRoom = HunterRoomJson("hunter-${upcomingVideo.id}", "4711")
    appointment("video", 7 * DAY + 60 * MINUTE, 45, "Annual check-up", "INCOMPLETE", false, video, provider,
        participant(patient, 60f))
    val past = appointment("video", -14 * DAY, 30, "Initial consultation", "COMPLETE", true, video, provider,
        participant(patient, 45f))
    past.participants[0].patientInvoiceUrl = "$base/invoices/${past.id}.pdf"
    appointment("video", -2 * DAY, 30, "Medication review", "INCOMPLETE", false, video, provider2, participant(patient))
    // the provider's day: another patient and the SMS user
    appointment("video", 3 * 60 * MINUTE, 20, "Lab results review", "INCOMPLETE", false, video, provider,
        s.newId().let { ParticipantRec(it, "$base/api/appointmentparticipants/$it/", null, "chris.contact@example.test", "Chris", "Contact") })
    appointment("video", 2 * DAY, 30, "Sleep consultation", "INCOMPLETE", false, video, provider, participant(smsUser))

    s.pending += PendingAppointmentRec(s.newId(), at(4 * DAY), PendingProviderJson(provider2.id, provider2.fullName, s.userUrl(provider2)),
        listOf(RequesterJson(s.newId(), patient.firstName, patient.lastName, patient.email, null, true)),
        ProductJson("Physiotherapy follow-up", "$base/api/divisions/${office.id}/", "video", 30, 80f), patient.id)

    // two message threads of the patient, each with a messaging appointment, both with unread messages
    fun thread(host: UserRec, who: UserRec, title: String, vararg texts: Pair<UserRec, String>): ThreadRec {
        val appt = appointment("message", -3 * DAY, 0, title, "INCOMPLETE", false, video, host, participant(who))
        val t = ThreadRec(s.newId(), listOf(host.id, who.id), appt.id)
        appt.messageThreadId = t.id
        texts.forEachIndexed { i, (from, text) ->
            t.messages += MessageRec(s.newId(), t.id, from.id, text, at(-3 * DAY + i * 90 * MINUTE))
        }
        s.threads += t
        return t
    }
    val t1 = thread(provider, patient, "Questions about medication",
        patient to "Hello, can I take the new medication with food?",
        provider to "Yes, <b>with food</b> is best.",
        provider to "Please also book a follow-up in two weeks.")
    t1.unread[patient.id] = 2
    val t2 = thread(provider2, patient, "Lab requisition",
        provider2 to "Your lab requisition is ready.",
        patient to "Thank you!",
        provider2 to "Remember to fast for 12 hours before the test.")
    t2.unread[patient.id] = 1
    t2.unread[provider2.id] = 0
    upcomingVideo.messageThreadId = t1.id

    // the provider's roster
    fun contact(owner: UserRec, first: String, last: String, email: String?, phone: String?, added: Long, user: UserRec? = null) =
        s.newId().let { s.contacts += ContactRec(it, "$base/api/contacts/$it/", owner.id, first, last, email, phone, at(added), user?.id) }
    contact(provider, "Pat", "Patient", patient.email, "+1 555 555 0101", -3 * DAY, patient)
    contact(provider, "Chris", "Contact", "chris.contact@example.test", null, -40 * DAY)
    contact(provider2, "Robin", "Roster", "robin.roster@example.test", "+1 555 555 0177", -90 * DAY)

    // form templates and the patient's assignments: two waiting for action (one required), one completed
    listOf("Intake questionnaire" to "Tell us about your health history.", "Consent to virtual care" to "Read and sign.",
        "Sleep diary" to "One line per night.").forEach { (title, text) ->
        val id = s.newId()
        s.templates += FormTemplate(id, "$base/api/patientforms/$id/", title, text, listOf("$title: first question", "Anything else?"))
    }
    fun assign(t: FormTemplate, created: Long, required: Boolean, response: Boolean, signature: Boolean, done: Boolean,
               appointment: AppointmentRec?) {
        val id = s.newId()
        s.forms += FormRec(id, "$base/api/patientformassignments/$id/", t.title, t.url, t.id, t.questions, "$base/api/oncallusers/${patient.id}/",
            null, null, appointment?.id, null, at(created), provider.fullName, required, response, signature, done, patient.id)
        appointment?.let { it.formAssignmentCount++; if (!done) it.formsRequiresUserAction = true }
    }
    assign(s.templates[0], -DAY, required = true, response = true, signature = false, done = false, appointment = upcomingVideo)
    assign(s.templates[1], -2 * DAY, required = false, response = false, signature = true, done = false, appointment = null)
    assign(s.templates[2], -20 * DAY, required = false, response = true, signature = false, done = true, appointment = past)

    // a file shared with the patient
    s.createAttachment(provider, "Lab requisition.pdf", "lab-requisition.pdf", appointment = past.id).also {
        it.accessibleTo += patient.id; past.attachmentCount++
        s.uploads[it.fileKey] = "%PDF-1.4\n% lab requisition\n".toByteArray()
    }

    // health records: the patient's own record and a dependant's
    s.clientRecords += ClientRecordRec("cr-1001", "SUBJ-1001", "Pat", "Patient", patient.id)
    s.clientRecords += ClientRecordRec("cr-1002", "SUBJ-1002", "Jamie", "Patient", patient.id)
    s.clientRecords.forEachIndexed { i, r ->
        s.personalInfo += PersonalInfoRec(s.newId(), r.id, r.firstName, r.lastName, if (i == 0) "1991-04-12" else "2016-09-30",
            if (i == 0) "Female" else "Male", if (i == 0) "she/her" else "he/him",
            listOf(AddressJson("12 Maple Street", "Toronto", "ON", "M5V 2T6", "Canada")),
            listOf("+1 555 555 0101", "+1 555 555 0199"), patient.email, "1234-567-89$i-AB", at(-DAY))
    }
    s.medications += MedicationRec("med-1", "Take 1 tablet by mouth twice daily with food", "60 tablets", at(-30 * DAY),
        "https://medinfo.example.test/metformin", "Metformin 500 mg", "cr-1001")
    s.medications += MedicationRec("med-2", "Take 1 tablet every morning", "30 tablets", at(-60 * DAY), null,
        "Lisinopril 10 mg", "cr-1001")
    s.medications += MedicationRec("med-3", "Inhale 2 puffs as needed", "1 inhaler", at(-120 * DAY), null,
        "Salbutamol 100 mcg", "cr-1002")
    s.careTeam += CareTeamRec(1, "Dr. Dana Provider", "Family physician", "+1 555 555 0102", "cr-1001")
    s.careTeam += CareTeamRec(2, "Lee Second", "Nurse practitioner", null, "cr-1001")
    s.careTeam += CareTeamRec(3, "Dr. Dana Provider", "Paediatrician", null, "cr-1002")
    s.labResults += LabResultRec("lab-1", "Hemoglobin A1C", "Dr. Dana Provider", "6.9 %", "High", at(-20 * DAY), at(-18 * DAY), "cr-1001")
    s.labResults += LabResultRec("lab-2", "Complete blood count", "Dr. Dana Provider", "Normal", null, at(-20 * DAY), at(-19 * DAY), "cr-1001")
    s.labResults += LabResultRec("lab-3", "Lipid panel", "Lee Second", "Pending", null, at(-DAY), null, "cr-1001")
    s.diagnoses += DiagnosisRec(1, "Type 2 diabetes mellitus", at(-400 * DAY), "Diet and metformin.", "cr-1001")
    s.diagnoses += DiagnosisRec(2, "Essential hypertension", null, null, "cr-1001")
    s.diagnoses += DiagnosisRec(3, "Asthma", at(-900 * DAY), "Mild, intermittent.", "cr-1002")
}
