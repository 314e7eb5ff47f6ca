// Replacement clinic server (test stand-in): message threads (with WebSocket pushes), the provider's roster
// (contacts, contact details, contact files), and files (uploads, downloads, the patient's files).
package ca.qualalor.stubs.server

import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.util.Date

private fun Exchange.threads(): List<ThreadRec> = store.threads.filter { me.id in it.userIds }
private fun Exchange.thread(): ThreadRec? = threads().find { it.id == intParam() }

private fun Exchange.threadJson(t: ThreadRec) = linkedMapOf(
    "id" to t.id,
    "thread_users" to t.userIds.mapNotNull { store.userById(it) }.map { store.userJson(it) },
    "unread_count" to (t.unread[me.id] ?: 0),
    "completed" to t.completed,
    "latest_messages" to t.messages.takeLast(3),
    "appointment" to store.appointments.find { it.id == t.appointmentId },
    "latest_time" to t.messages.lastOrNull()?.createdAt,
    "announcement" to t.announcement,
    "title" to store.appointments.find { it.id == t.appointmentId }?.title)

private fun Exchange.contacts(): List<ContactRec> = store.contacts.filter { it.providerId == me.id }
private fun Exchange.contact(id: Int?): ContactRec? = contacts().find { it.id == id }

/** Applies the Contact JSON fields the app sends. */
private fun Exchange.fill(c: ContactRec) {
    str("first_name")?.let { c.firstName = it }
    str("last_name")?.let { c.lastName = it }
    if (body.has("email")) c.email = str("email")
    if (body.has("phone")) c.phone = str("phone")
    if (body.has("notes")) c.notes = str("notes")
    str("name")?.takeIf { !body.has("first_name") }?.let { c.firstName = it.substringBefore(" "); c.lastName = it.substringAfter(" ", "") }
    c.name = "${c.firstName} ${c.lastName}".trim()
    c.userId = store.userByEmail(c.email)?.id
}

internal fun messagingRoutes(): List<Route> = listOf(
    get("/messaging/api/v2/threads/") { threadList(this) },
    get("/messaging/api/threads/") { threadList(this) },
    get("/messaging/api/threads/{id}/") { thread()?.let { json(threadJson(it)) } ?: notFound() },
    get("/messaging/api/v2/threads/{id}/") { thread()?.let { json(threadJson(it)) } ?: notFound() },
    patch("/messaging/api/threads/{id}/") {
        val t = thread() ?: return@patch notFound()
        if (!me.isProvider) return@patch error(403, "Only providers can change the announcement.")
        if (body.has("announcement")) t.announcement = str("announcement")
        bool("completed")?.let { t.completed = it }
        json(threadJson(t))
    },
    post("/messaging/api/threads/{id}/read/") {
        val t = thread() ?: return@post notFound()
        t.unread[me.id] = 0
        ok()
    },
    get("/messaging/api/threads/{id}/messages/") {
        val t = thread() ?: return@get notFound()
        page(t.messages.reversed())   // newest first, like the clinic's API; the app sorts each page
    },
    post("/messaging/api/threads/{id}/messages/") {
        val t = thread() ?: return@post notFound()
        if (t.completed) return@post error(400, "This conversation is closed.")
        val text = required("text")
        val attachment = int("attachment")?.let { id -> store.attachments.find { it.id == id && it.ownerId == me.id } }
        val m = MessageRec(store.newId(), t.id, me.id, text, Date(), attachment)
        t.messages += m
        attachment?.accessibleTo?.addAll(t.userIds.filter { it !in attachment.accessibleTo })
        t.userIds.filter { it != me.id }.forEach { other ->
            t.unread[other] = (t.unread[other] ?: 0) + 1
            server.pushSocketMessage("MESSAGE_POSTED", t.id, t.appointmentId, me.id, toUserId = other)
        }
        json(m, 201)
    },

    // roster (a provider's contacts)
    get("/api/contacts/") {
        val search = query("search")?.lowercase()
        json(contacts().filter { search.isNullOrBlank() || "${it.name} ${it.email ?: ""} ${it.phone ?: ""}".lowercase().contains(search) }
            .sortedBy { it.name.lowercase() })
    },
    post("/api/contacts/") {
        if (!me.isProvider) return@post error(403, "Only providers have a roster.")
        val email = str("email")
        if (email != null && contacts().any { it.email.equals(email, true) }) {
            return@post json(mapOf("email" to listOf("This contact is already in your roster.")), 400)
        }
        val id = store.newId()
        val c = ContactRec(id, "$base/api/contacts/$id/", me.id, required("first_name"), str("last_name") ?: "", email, str("phone"), Date())
        fill(c)
        store.contacts += c
        json(c, 201)
    },
    get("/api/contacts/{id}/") { contact(intParam())?.let { json(it) } ?: notFound() },
    patch("/api/contacts/{id}/") { contact(intParam())?.let { fill(it); json(it) } ?: notFound() },
    put("/api/contacts/{id}/") { contact(intParam())?.let { fill(it); json(it) } ?: notFound() },
    delete("/api/contacts/{id}/") {
        val c = contact(intParam()) ?: return@delete notFound()
        store.contacts.remove(c)
        noContent()
    },
    get("/api/contactdetail/{id}/") {
        val c = contact(intParam()) ?: return@get notFound()
        val appointments = store.appointments.filter { a -> a.provider == store.userUrl(me) && a.appointmentType != "message" &&
            a.participants.any { it.email.equals(c.email, true) || (c.userId != null && it.userId == c.userId) } }
        val forms = store.forms.filter { !it.isDeleted && (it.contactId == c.id || (c.userId != null && it.patientId == c.userId)) }
        json(linkedMapOf("id" to c.id, "url" to c.url, "first_name" to c.firstName, "last_name" to c.lastName, "name" to c.name,
            "email" to c.email, "phone" to c.phone, "provider_id" to c.providerId, "notes" to c.notes,
            "date_added" to server.isoDate(c.dateAdded), "appointments" to appointments, "forms" to forms,
            "attachments" to store.attachments.filter { !it.isDeleted && it.contact == c.url }))
    },
    post("/api/contactattachments/") {
        val c = contacts().find { it.url == str("contact") || it.id == int("contact") } ?: return@post notFound()
        val key = str("file_key") ?: str("file_name") ?: str("file") ?: throw BadRequest("file_key: This field is required.")
        if (key !in store.uploads) return@post json(mapOf("file_key" to listOf("No uploaded file has this key.")), 400)
        json(store.createAttachment(me, required("display_name"), key, contact = c.url), 201)
    },
    patch("/api/contactattachments/{id}/") {
        val a = store.attachments.find { it.id == intParam() && it.ownerId == me.id } ?: return@patch notFound()
        if (bool("is_deleted") == true) a.isDeleted = true
        else {
            // share the file with the contact (the contact's own account, when it has one), or stop sharing it
            val c = contacts().find { it.id == (query("contact")?.toIntOrNull() ?: int("contact")) || it.url == a.contact }
            c?.userId?.let { if (bool("visible_to_contact") == false) a.accessibleTo.remove(it) else if (it !in a.accessibleTo) a.accessibleTo += it }
        }
        json(a)
    },

    // files: upload (raw bytes; the answer holds the file key), download, the signed-in user's files
    // multipart/form-data with the file in part "file"
    post("/api/uploads/") {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return@post json(mapOf("file" to listOf("Send multipart/form-data.")), 400)
        var name: String? = null
        var bytes: ByteArray? = null
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: ""
                if (Regex("name=\"file\"").containsMatchIn(disposition) || bytes == null) {
                    name = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: "upload.bin"
                    bytes = part.body.readByteArray()
                }
            }
        }
        val data = bytes ?: return@post json(mapOf("file" to listOf("No file was submitted.")), 400)
        val key = "${store.newToken().take(12)}-${name!!.substringAfterLast('/')}"
        store.uploads[key] = data
        json(mapOf("file_key" to key, "file_name" to name, "url" to "$base/files/$key"), 201)
    },
    // the signed-in user's own files
    post("/api/useruploadedfiles/") {
        val key = required("file_key")
        if (key !in store.uploads) return@post json(mapOf("file_key" to listOf("No uploaded file has this key.")), 400)
        json(store.createAttachment(me, required("display_name"), key), 201)
    },
    patch("/api/useruploadedfiles/{id}/") {
        val a = store.attachments.find { it.id == intParam() && it.ownerId == me.id && it.appointment == null && it.contact == null }
            ?: return@patch notFound()
        if (bool("is_deleted") == true) a.isDeleted = true
        json(a)
    },
    patch("/api/appointmentattachments/{id}/") {
        val a = store.attachments.find { it.id == intParam() && it.appointment != null && !it.isDeleted } ?: return@patch notFound()
        if (a.ownerId != me.id && !(me.isProvider && store.appointments.any { it.id == a.appointment && it.provider == store.userUrl(me) })) {
            return@patch error(403, "You do not have permission to perform this action.")
        }
        if (bool("is_deleted") == true) {
            a.isDeleted = true
            store.appointments.find { it.id == a.appointment }?.let { it.attachmentCount-- }
        }
        element("accessible_to")?.takeIf { it.isJsonArray }?.let { ids ->
            a.accessibleTo = (ids.asJsonArray.map { it.asInt } + a.ownerId).distinct().toMutableList()
        }
        json(a)
    },
    get("/files/{key}") { download(this, store.attachments.find { it.fileKey == param() }, param()) },
    get("/download_appointment_attachment/{id}/") { download(this, store.attachments.find { it.id == intParam() }, null) },
    get("/download_contact_attachment/{id}/") { download(this, store.attachments.find { it.id == intParam() }, null) },
    post("/api/appointmentattachments/") {
        val a = store.appointments.find { it.id == int("appointment") && it.isVisibleTo(me, base) } ?: return@post notFound()
        val key = str("file_key") ?: throw BadRequest("file_key: This field is required.")
        if (key !in store.uploads) return@post json(mapOf("file_key" to listOf("No uploaded file has this key.")), 400)
        val att = store.createAttachment(me, required("display_name"), key, appointment = a.id)
        att.accessibleTo += a.participants.mapNotNull { it.userId } + (store.users.find { store.userUrl(it) == a.provider }?.id ?: me.id)
        a.attachmentCount++
        json(att, 201)
    },
    get("/api/readonlyuseruploadedfiles/") {
        page(store.attachments.filter { !it.isDeleted && me.id in it.accessibleTo }.sortedByDescending { it.createdAt })
    },
)

private fun threadList(e: Exchange): MockResponse = with(e) {
    val completed = query("completed")?.equals("true", true)
    val mine = threads()
    val list = mine.filter { completed == null || it.completed == completed }
        .sortedByDescending { it.messages.lastOrNull()?.createdAt ?: Date(0) }
    val size = query("page_size")?.toIntOrNull() ?: 20
    val page = query("page")?.toIntOrNull() ?: 1
    val slice = list.drop((page - 1) * size).take(size).map { threadJson(it) }
    val next = if (page * size < list.size) pageUrl(page + 1) else null
    return json(mapOf("count" to list.size, "next" to next, "results" to slice,
        "total_unread_message_count" to mine.sumOf { it.unread[me.id] ?: 0 }))
}

private fun download(e: Exchange, a: AttachmentRec?, key: String?): MockResponse = with(e) {
    val fileKey = a?.fileKey ?: key
    val allowed = a == null || (!a.isDeleted && (me.id in a.accessibleTo || me.isProvider))
    val bytes = fileKey?.let { store.uploads[it] }
    if (!allowed || bytes == null) return notFound()
    return MockResponse().setHeader("Content-Type", if (fileKey.endsWith(".pdf")) "application/pdf" else "application/octet-stream")
        .setHeader("Content-Disposition", "attachment; filename=\"${a?.displayName ?: fileKey}\"").setBody(Buffer().write(bytes))
}
