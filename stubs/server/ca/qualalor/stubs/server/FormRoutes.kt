// Replacement clinic server (test stand-in): patient forms — templates, assignments (assign, unassign,
// answer), the read-only lists the app shows, form attachments and signatures, and the mobile web form page.
package ca.qualalor.stubs.server

import java.util.Date

private fun Exchange.visibleForms(): List<FormRec> = store.forms.filter { f ->
    !f.isDeleted && (f.patientId == me.id || (me.isProvider && (f.contactId == null || store.contacts.any { it.id == f.contactId && it.providerId == me.id })))
}

private fun Exchange.form(id: Int?): FormRec? = visibleForms().find { it.id == id }

private fun FormRec.answer(response: List<String>) {
    this.response = response
    isCompleted = true
    requiresAction = false
}

internal fun formRoutes(): List<Route> = listOf(
    get("/api/patientforms/") { json(mapOf("count" to store.templates.size, "results" to store.templates)) },
    get("/api/patientforms/{id}/") { store.templates.find { it.id == intParam() }?.let { json(it) } ?: notFound() },
    get("/api/patientformassignments/") {
        val appointment = query("appointment")?.toIntOrNull()
        val request = query("request")?.toIntOrNull()
        val contact = query("contact_id")?.toIntOrNull()
        var list = visibleForms().filter { f ->
            (appointment == null || f.appointment == appointment) && (request == null || f.request == request) &&
                (contact == null || f.contactId == contact ||
                    store.contacts.find { it.id == contact }?.userId?.let { it == f.patientId } == true)
        }.sortedByDescending { it.createdAt }
        if (query("ordering") == "is_completed") list = list.sortedBy { it.isCompleted }
        page(list)
    },
    get("/api/patientformassignments/{id}/") { form(intParam())?.let { json(it) } ?: notFound() },
    post("/api/patientformassignments/") {
        if (!me.isProvider) return@post error(403, "Only providers can assign forms.")
        val template = store.templates.find { it.url == str("form") || it.id == int("form") }
            ?: return@post json(mapOf("form" to listOf("Invalid form.")), 400)
        val participant = str("participant")
        val participantUser = participant?.let { p ->
            store.users.find { store.userUrl(it) == p } ?: store.appointments.flatMap { it.participants }.find { it.url == p }?.userId?.let { store.userById(it) }
        }
        val appointment = participant?.let { p -> store.appointments.find { a -> a.participants.any { it.url == p } } }
        val contact = str("contact")?.let { c -> store.contacts.find { it.url == c && it.providerId == me.id } }
        if (participantUser == null && contact == null) return@post json(mapOf("participant" to listOf("Invalid participant or contact.")), 400)
        val id = store.newId()
        val f = FormRec(id, "$base/api/patientformassignments/$id/", template.title, template.url, template.id, template.questions,
            participant, contact?.url, contact?.id, appointment?.id, null, Date(), me.fullName, isRequired = false,
            requiresResponse = true, requiresOnCallProviderSignature = false, isCompleted = false,
            patientId = participantUser?.id ?: contact?.userId)
        store.forms += f
        appointment?.let { it.formAssignmentCount++; it.formsRequiresUserAction = true }
        json(f, 201)
    },
    patch("/api/patientformassignments/{id}/") {
        val f = form(intParam()) ?: return@patch notFound()
        if (bool("is_deleted") == true) {
            if (!me.isProvider) return@patch error(403, "Only providers can unassign forms.")
            f.isDeleted = true
        }
        element("response")?.takeIf { it.isJsonArray }?.let { r ->
            if (f.patientId != me.id) return@patch error(403, "Only the patient can answer this form.")
            f.answer(r.asJsonArray.map { if (it.isJsonPrimitive) it.asString else it.toString() })
        }
        json(f)
    },
    get("/api/readonlypatientformassignments/") {
        var list = store.forms.filter { !it.isDeleted && it.patientId == me.id }
        if (query("requires_action").equals("true", true)) list = list.filter { it.requiresAction }
        list = when (query("ordering")) {
            "-created_on", "-created_at" -> list.sortedByDescending { it.createdAt }
            "is_completed" -> list.sortedWith(compareBy<FormRec> { it.isCompleted }.thenByDescending { it.createdAt })
            else -> list.sortedByDescending { it.createdAt }
        }
        page(list)
    },
    post("/api/formattachment/") {
        val f = form(int("form_assignment")) ?: return@post notFound()
        val key = required("file_key")
        if (key !in store.uploads) return@post json(mapOf("file_key" to listOf("No uploaded file has this key.")), 400)
        val a = store.createAttachment(me, required("display_name"), key)
        f.attachments += a.id
        json(mapOf("id" to a.id, "form_assignment" to f.id, "display_name" to a.displayName, "file_key" to key), 201)
    },
    get("/api/formattachment/{id}/download/") {
        val a = store.attachments.find { a -> a.id == intParam() && visibleForms().any { a.id in it.attachments } } ?: return@get notFound()
        json(mapOf("id" to a.id, "url" to a.downloadUrl, "display_name" to a.displayName))
    },
    post("/api/formsignaturerequirement/{id}/sign/") {
        val f = visibleForms().find { f -> f.signatureRequirements.any { it.id == intParam() } } ?: return@post notFound()
        val key = required("file_key")
        if (key !in store.uploads) return@post json(mapOf("file_key" to listOf("No uploaded file has this key.")), 400)
        f.signatureRequirements.first { it.id == intParam() }.isSigned = true
        if (f.signatureRequirements.all { it.isSigned } && !f.requiresResponse) f.answer(f.response)
        json(mapOf("id" to store.newId(), "requirement_id" to intParam(), "display_name" to (str("display_name") ?: "signature.png"),
            "first_name" to str("first_name"), "last_name" to str("last_name"), "file_key" to key,
            "signed_at" to server.isoDate(Date())), 201)
    },

    // the web form the app opens in its WebView (after POST /api/login gave it a session cookie)
    get("/forms/mobile/{id}", auth = false) {
        val session = request.getHeader("Cookie")?.split(";")?.map { it.trim() }
            ?.firstOrNull { it.startsWith("sessionid=") }?.substringAfter("=")
        val u = store.userById(session?.let { store.sessions[it] })
            ?: return@get html("Please sign in", "<p>Your session has expired.</p>").setResponseCode(403)
        val f = store.forms.find { it.id == intParam() && it.patientId == u.id && !it.isDeleted }
            ?: return@get html("Form not found", "<p>This form is no longer available.</p>").setResponseCode(404)
        val redirect = (query("redirect") ?: "oncallmobile://forms").htmlEscaped()
        html(f.title.htmlEscaped(), """
            <form method="get" action="$redirect"><label>${f.title.htmlEscaped()} <input name="answer"></label>
            <button type="submit">Submit</button></form><p><a href="$redirect">Done</a></p>""".trimIndent())
    },
)
