// Replacement clinic server (test stand-in): appointments — lists, create/edit, join, video sessions,
// cancellation (single, participant, recurring), appointment requests, charges and invoices.
package ca.qualalor.stubs.server

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val CANCELLED = setOf("PATIENT_CANCELLED", "PROVIDER_CANCELLED", "COORDINATOR_CANCELLED", "STAFF_CANCELLED")

private fun Exchange.visible(): List<AppointmentRec> = store.appointments.filter { it.isVisibleTo(me, base) }
private fun Exchange.appointment(id: Int?): AppointmentRec? = visible().find { it.id == id }

private fun parseDate(text: String?): Date? = text?.let { t ->
    listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssZ")
        .firstNotNullOfOrNull { p -> runCatching { SimpleDateFormat(p, Locale.US).parse(t) }.getOrNull() }
}

/** Creates an appointment from the app's AppointmentBody (provider url, participants, datetime...). */
private fun Exchange.createAppointment(datetime: Date?, recurrence: Int? = null): AppointmentRec {
    val division = store.divisions.find { it.id == (int("division") ?: int("division_id")) } ?: throw BadRequest("division: Invalid division.")
    val host = store.users.find { store.userUrl(it) == str("provider") || it.id == int("provider") } ?: me
    val participants = element("participants")?.takeIf { it.isJsonArray }?.asJsonArray?.map { p ->
        val o = p.asJsonObject
        val email = o.get("email")?.asString ?: throw BadRequest("participants: email is required.")
        val u = store.userByEmail(email)
        val name = o.get("name")?.asString ?: u?.fullName ?: email
        val id = store.newId()
        ParticipantRec(id, "$base/api/appointmentparticipants/$id/", u?.id, email, name.substringBefore(" "),
            name.substringAfter(" ", ""), o.get("fee")?.asFloat, o.get("add_to_roster")?.asBoolean ?: false)
    } ?: emptyList()
    val id = store.newId()
    val a = AppointmentRec(id, "$base/api/v1/appointments/$id/", str("appointment_type")?.lowercase() ?: "video",
        participants.toMutableList(), datetime ?: throw BadRequest("datetime: This field is required."),
        str("duration")?.toIntOrNull() ?: 30, str("title") ?: "Appointment", "INCOMPLETE", false, division,
        store.userUrl(host), host.fullName, recurrenceId = recurrence)
    a.fee = participants.firstNotNullOfOrNull { it.fee } ?: 0f
    store.appointments += a
    // a message appointment is a conversation: its thread holds the host and the participants who have an account
    if (a.appointmentType == "message") {
        val t = ThreadRec(store.newId(), (listOf(host.id) + participants.mapNotNull { it.userId }).distinct(), a.id)
        store.threads += t
        a.messageThreadId = t.id
    }
    // participants marked add_to_roster join the host's contacts
    participants.filter { it.addToRoster && store.contacts.none { c -> c.providerId == host.id && c.email.equals(it.email, true) } }
        .forEach { p ->
            val cid = store.newId()
            store.contacts += ContactRec(cid, "$base/api/contacts/$cid/", host.id, p.firstName, p.lastName, p.email, null, Date(), p.userId)
        }
    return a
}

private fun Exchange.cancel(a: AppointmentRec, reason: String?): CancellationRec {
    if (a.status in CANCELLED) throw BadRequest("This appointment is already cancelled.")
    if (a.completed) throw BadRequest("A completed appointment cannot be cancelled.")
    val id = store.newId()
    val c = CancellationRec(id, "$base/api/appointment_cancellations/$id/", a.url, Date(),
        CancellationUserJson(me.id, store.userUrl(me), me.firstName, me.lastName, me.fullName), reason)
    store.cancellations += c
    a.status = when {
        me.isCoordinator -> "COORDINATOR_CANCELLED"
        me.isProvider -> "PROVIDER_CANCELLED"
        else -> "PATIENT_CANCELLED"
    }
    a.cancellation = c.url
    return c
}

internal fun appointmentRoutes(): List<Route> = listOf(
    get("/api/readonlyappointments/") {
        val now = Date()
        val timeframe = query("timeframe")
        val completed = query("completed")?.equals("true", true)
        val search = query("search")?.lowercase()
        var list = visible().filter { it.appointmentType != "message" }
            .filter { timeframe == null || (timeframe == "future") == !it.datetime!!.before(now) }
            // completed=True lists finished appointments (completed or cancelled), False the open ones
            .filter { a -> completed == null || (a.completed || a.status in CANCELLED) == completed }
            .filter { search.isNullOrBlank() || "${it.title} ${it.providerName} ${it.participants.joinToString { p -> p.name }}".lowercase().contains(search) }
            .sortedBy { it.datetime }
        if (query("ordering")?.startsWith("-") == true) list = list.reversed()
        val size = query("page_size")?.toIntOrNull() ?: 15
        val page = query("page")?.toIntOrNull() ?: 1
        val slice = list.drop((page - 1) * size).take(size)
        val next = if (page * size < list.size) pageUrl(page + 1) else null
        json(mapOf("count" to list.size, "next" to next, "results" to slice, "appointments" to slice))
    },
    get("/api/v1/appointments/") {
        val recurrence = query("recurrence")?.toIntOrNull()
        val list = visible().filter { recurrence == null || it.recurrenceId == recurrence }.sortedBy { it.datetime }
        json(mapOf("count" to list.size, "results" to list))
    },
    post("/api/v1/appointments/") {
        if (!me.isProvider) return@post error(403, "Only providers can create appointments.")
        json(createAppointment(parseDate(str("datetime"))), 201)
    },
    post("/api/appointmentrecurrences/") {
        if (!me.isProvider) return@post error(403, "Only providers can create appointments.")
        val dates = element("datetimes")?.asJsonArray?.map { parseDate(it.asString) ?: throw BadRequest("datetimes: bad date") }
            ?: throw BadRequest("datetimes: This field is required.")
        val recurrence = store.newId()
        val template = element("appointment")?.asJsonObject ?: throw BadRequest("appointment: This field is required.")
        val inner = Exchange(server, request, url, params).also { it.body.entrySet().clear(); template.entrySet().forEach { (k, v) -> it.body.add(k, v) } }
        store.recurrences[recurrence] = dates.map { inner.createAppointment(it, recurrence).id }.toMutableList()
        json(mapOf("id" to recurrence, "appointments" to store.recurrences[recurrence]), 201)
    },
    get("/api/v1/appointments/{id}/") { appointment(intParam())?.let { json(it) } ?: notFound() },
    patch("/api/v1/appointments/{id}/") {
        val a = appointment(intParam()) ?: return@patch notFound()
        if (a.provider != store.userUrl(me)) return@patch error(403, "Only the host can edit this appointment.")
        str("title")?.let { a.title = it }
        str("duration")?.toIntOrNull()?.let { a.duration = it }
        str("datetime")?.let { a.datetime = parseDate(it) ?: throw BadRequest("datetime: bad date") }
        str("appointment_type")?.let { a.appointmentType = it.lowercase() }
        json(a)
    },
    // join: the video room credentials of the call, from 10 minutes before it starts to 10 minutes after it ends
    get("/api/appointments/{id}/join/") { join(this) },
    post("/api/appointments/{id}/join/") { join(this) },
    post("/api/appointmentusersessions/") {
        val a = appointment(int("appointment")) ?: return@post notFound()
        store.videoSessions += a.id to me.id
        json(mapOf("id" to store.newId(), "appointment" to a.id, "user" to me.id), 201)
    },
    get("/api/appointmentattachments/") {
        val id = query("appointment")?.toIntOrNull()
        val ids = visible().filter { id == null || it.id == id }.map { it.id }
        page(store.attachments.filter { !it.isDeleted && it.appointment in ids && (me.isProvider || me.id in it.accessibleTo) })
    },
    post("/api/appointment_cancellations/") {
        val a = appointment(int("appointment")) ?: return@post notFound()
        if (!me.isProvider && a.enablePatientCancellation == false) return@post error(403, "Cancellation is not enabled.")
        json(cancel(a, str("reason")), 201)
    },
    get("/api/appointment_cancellations/{id}/") {
        val c = store.cancellations.find { it.id == intParam() } ?: return@get notFound()
        if (store.appointments.none { it.url == c.appointment && it.isVisibleTo(me, base) }) notFound() else json(c)
    },
    post("/api/appointment_recurrence_cancellations/") {
        val ids = store.recurrences[int("recurrence")] ?: return@post notFound()
        val context = store.appointments.find { it.id == int("context_appointment") }
        val series = ids.mapNotNull { appointment(it) }.filter { it.status !in CANCELLED && !it.completed }
        val chosen = when (str("operation")?.uppercase()) {
            "ONE", "0" -> listOfNotNull(context)
            "FOLLOWING", "1" -> series.filter { context == null || !it.datetime!!.before(context.datetime) }
            "ALL", "2" -> series
            else -> throw BadRequest("operation: Invalid choice.")
        }
        chosen.forEach { cancel(it, null) }
        json(mapOf("cancelled" to chosen.map { it.id }), 201)
    },
    patch("/api/appointmentparticipants/{id}/") {
        val a = visible().find { a -> a.participants.any { it.id == intParam() } } ?: return@patch notFound()
        val p = a.participants.first { it.id == intParam() }
        if (!me.isProvider && p.userId != me.id) return@patch error(403, "You can only cancel your own attendance.")
        if (bool("cancel") == true) {
            p.isActive = false
            p.cancellationReason = str("reason")
            if (a.participants.none { it.isActive }) cancel(a, str("reason"))
        }
        json(p)
    },
    post("/api/appointmentcharges/") {
        val a = appointment(int("appointment")) ?: return@post notFound()
        if (a.provider != store.userUrl(me)) return@post error(403, "Only the host can charge this appointment.")
        // a charge goes through only for participants whose card is on file
        val unpaid = a.participants.filter { p -> p.fee != null && store.userById(p.userId)?.stripeCustomerId == null }
        if (unpaid.isNotEmpty()) return@post json(mapOf("detail" to "Payment method required.", "status" to "unpaid",
            "participants" to unpaid.map { it.email }), 402)
        val type = str("charge_type") ?: "COMPLETE"
        a.participants.filter { it.isActive }.forEach {
            it.charge = ChargeJson(type, "SUCCEEDED")
            it.patientInvoiceUrl = "$base/invoices/${a.id}.pdf"
        }
        // a COMPLETE charge completes the appointment, and closes its message thread (archived)
        if (type == "COMPLETE") {
            a.completed = true
            a.status = "COMPLETE"
            store.threads.filter { it.appointmentId == a.id }.forEach { it.completed = true }
        }
        json(mapOf("id" to store.newId(), "appointment" to a.url, "charge_type" to str("charge_type"), "status" to "paid"), 201)
    },
    patch("/api/appointmentparticipantcharges/{id}/") {
        val a = appointment(int("appointment")) ?: return@patch notFound()
        if (a.provider != store.userUrl(me)) return@patch error(403, "Only the host can charge this appointment.")
        val p = a.participants.find { it.url == str("participant") } ?: return@patch notFound()
        if (p.fee != null && store.userById(p.userId)?.stripeCustomerId == null) {
            return@patch json(mapOf("detail" to "Payment method required.", "status" to "unpaid"), 402)
        }
        p.charge = ChargeJson(str("charge_type") ?: "COMPLETE", "SUCCEEDED")
        p.patientInvoiceUrl = "$base/invoices/${a.id}.pdf"
        json(mapOf("id" to intParam(), "status" to "paid"))
    },
    post("/api/appointmentprovidersummarys/") {
        val a = appointment(int("appointment")) ?: return@post notFound()
        a.providerNotes = str("notes")
        json(mapOf("id" to store.newId(), "appointment" to a.id, "notes" to a.providerNotes), 201)
    },
    get("/invoices/{name}") {
        val a = appointment(param().removeSuffix(".pdf").toIntOrNull()) ?: return@get notFound()
        if (a.participants.none { it.patientInvoiceUrl != null }) return@get notFound()
        MockResponse().setHeader("Content-Type", "application/pdf")
            .setBody(Buffer().writeUtf8("%PDF-1.4\n% Maple Clinic invoice for appointment ${a.id}: ${a.title}, ${a.fee}\n%%EOF\n"))
    },
    // appointment requests (pending appointments): a bare JSON array
    get("/api/appointmentrequest/") {
        json(store.pending.filter { it.status == "pending" && (it.patientId == me.id || it.provider.id == me.id) })
    },
    patch("/api/appointmentrequest/{id}/") {
        val p = store.pending.find { it.id == intParam() && (it.patientId == me.id || it.provider.id == me.id) } ?: return@patch notFound()
        when (str("status")) {
            "accepted" -> {
                val host = store.userById(int("provider") ?: p.provider.id) ?: throw BadRequest("provider: Invalid provider.")
                val division = store.divisions.find { it.id == (int("division") ?: p.product.division.trimEnd('/').substringAfterLast('/').toIntOrNull()) }
                    ?: throw BadRequest("division: Invalid division.")
                val patient = store.userById(p.patientId)!!
                val id = store.newId()
                val pid = store.newId()
                store.appointments += AppointmentRec(id, "$base/api/v1/appointments/$id/", p.product.appointment_type,
                    mutableListOf(ParticipantRec(pid, "$base/api/appointmentparticipants/$pid/", patient.id, patient.email,
                        patient.firstName, patient.lastName, p.product.price_usd)), p.scheduled, p.product.duration,
                    p.product.product_name, "INCOMPLETE", false, division, store.userUrl(host), host.fullName)
                p.status = "accepted"
            }
            "denied" -> p.status = "denied"
            else -> throw BadRequest("status: Invalid choice.")
        }
        ok()
    },
    get("/api/divisions/{id}/") { store.divisions.find { it.id == intParam() }?.let { json(it) } ?: notFound() },
    get("/api/customappointmentfields/") {
        val division = query("division")?.toIntOrNull()
        json(mapOf("count" to 1, "results" to listOf(mapOf("id" to 1, "division" to division, "label" to "Reason for visit",
            "field_type" to "text", "required" to false))))
    },
    get("/api/zoomsdktoken") {
        // The token is a plain readable string built from the user id, meeting number and role.
        // The Zoom Meeting SDK expects a JWT signed with the SDK secret instead. The expiry is the
        // query value echoed back, not computed.
        json(mapOf("token" to "zoom-sdk-${me.id}-${query("meeting_number")}-${query("role")}", "expiry" to query("expiry")))
    },
)

private fun join(e: Exchange): MockResponse = with(e) {
    val a = appointment(intParam()) ?: return notFound()
    val now = System.currentTimeMillis()
    val start = a.datetime!!.time
    return when {
        a.status in CANCELLED -> error(400, "This appointment was cancelled.")
        a.appointmentType != "video" -> error(400, "This appointment is not a video call.")
        now < start - 10 * 60_000L || now > start + (a.duration + 10) * 60_000L -> error(400, "This appointment cannot be joined now.")
        else -> {
            if (a.mibevoSessionToken == null) a.mibevoSessionToken = "mibevo-${a.id}-${store.newToken().take(12)}"
            a.mibevoResourceId = a.mibevoResourceId ?: "room-${a.id}"
            if (me.id !in a.joinedUserIds) a.joinedUserIds += me.id
            json(a)
        }
    }
}
