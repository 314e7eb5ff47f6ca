// Replacement clinic server (test stand-in): organisation configuration, users, landing data, notification
// preferences, health records (client records), and the small web pages the app loads.
package ca.qualalor.stubs.server

import com.google.gson.JsonObject

private fun Exchange.records(): List<ClientRecordRec> = store.clientRecords.filter { it.ownerId == me.id }

/** The client record named by `client_record` (or `client_record_id`), if it belongs to the caller. */
private fun Exchange.record(): ClientRecordRec? {
    val id = query("client_record") ?: query("client_record_id") ?: params.firstOrNull()
    return records().find { it.id == id }
}

internal fun clinicRoutes(): List<Route> = listOf(
    get("/api/theme/", auth = false) {
        val org = query("organization") ?: query("organization_id") ?: query("id")
        json(mapOf("count" to 1, "results" to if (org == ClinicServer.ORGANIZATION_ID) listOf(store.organization) else emptyList()))
    },
    get("/api/theme/{id}/", auth = false) {
        if (param() == ClinicServer.ORGANIZATION_ID) json(store.organization) else notFound()
    },
    get("/api/oncallusers/") {
        val list = when {
            query("clinic_providers").equals("true", true) -> store.users.filter { it.isProvider }
            else -> listOf(me)
        }
        json(mapOf("count" to list.size, "results" to list.map { store.userJson(it) }))
    },
    get("/api/oncallusers/{id}/") {
        store.users.find { it.id == intParam() && (it == me || it.isProvider || me.isProvider) }?.let { json(store.userJson(it)) }
            ?: notFound()
    },
    patch("/api/oncallusers/{id}/") {
        if (intParam() != me.id) return@patch error(403, "You do not have permission to perform this action.")
        str("stripe_creditcard_token")?.let { card ->
            if (!card.startsWith("tok_")) return@patch json(mapOf("stripe_creditcard_token" to listOf("Invalid card token.")), 400)
            // No card service is called: any token starting with tok_ is accepted and the customer
            // id is built from it, e.g. user 5 with tok_abc123xyz9 gets cus_5_abc123xy.
            me.stripeCustomerId = "cus_${me.id}_${card.removePrefix("tok_").take(8)}"
        }
        json(store.userJson(me))
    },
    get("/api/organizations/{org}/externalresources/") {
        if (param() != ClinicServer.ORGANIZATION_ID) return@get notFound()
        json(mapOf("count" to 2, "results" to listOf(
            ExternalResourceJson(LocalizedJson("Patient guide", "Guide du patient"), "$base/resources/patient-guide/"),
            ExternalResourceJson(LocalizedJson("Clinic hours", "Heures d'ouverture"), "$base/resources/hours/"))))
    },
    get("/api/landing/") {
        val actionForms = store.forms.count { it.patientId == me.id && it.requiresAction && !it.isDeleted }
        val previous = store.appointments.filter { a -> a.completed && a.isVisibleTo(me, base) }
            .mapNotNull { a -> store.users.find { store.userUrl(it) == a.provider } }.distinct()
            .map { mapOf("id" to it.id, "name" to it.fullName, "booking_url" to it.division?.bookingUri) }
        json(mapOf("count" to 1, "results" to listOf(mapOf(
            "previous_provider_data" to previous,
            "has_confirmed_notification_preferences" to me.hasConfirmedNotificationPreferences,
            "should_show_notification_preferences" to !me.hasConfirmedNotificationPreferences,
            "action_required_forms_count" to actionForms))))
    },

    // notifications: push token on the profile, push preferences, appointment reminder preferences
    patch("/api/userprofile/{id}/") {
        if (intParam() != me.profileId) return@patch error(403, "You do not have permission to perform this action.")
        me.pushToken = str("notification_token")
        me.pushTokenPlatform = str("notification_token_platform")
        me.pushLanguage = str("notification_language")
        json(ProfileJson(me.profileId, me.photo, me.userType, me.isCoordinator))
    },
    get("/api/notificationpreferences/") { json(me.pushPreferences) },
    post("/api/notificationpreferences/") {
        // preferences are merged by key, so a body holding one switch changes only that one
        val saved = me.pushPreferences.getAsJsonArray("preferences")
        element("preferences")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { p ->
            val key = p.asJsonObject.get("key")?.asString
            saved.firstOrNull { it.asJsonObject.get("key")?.asString == key }?.asJsonObject?.let { old ->
                p.asJsonObject.entrySet().forEach { (k, v) -> old.add(k, v) }
            } ?: saved.add(p)
        } ?: return@post json(mapOf("preferences" to listOf("This field is required.")), 400)
        me.hasConfirmedNotificationPreferences = true
        json(me.pushPreferences, 201)
    },
    get("/api/usernotificationpreferences/{id}/") {
        if (intParam() != me.notificationPreferencesId) notFound() else json(me.reminderPreferences)
    },
    put("/api/usernotificationpreferences/{id}/") {
        if (intParam() != me.notificationPreferencesId) return@put notFound()
        val phones = element("phone_numbers")
        if (phones != null && !phones.isJsonArray) return@put json(mapOf("phone_numbers" to listOf("Expected a list.")), 400)
        me.reminderPreferences = JsonObject().apply {
            body.entrySet().forEach { (k, v) -> add(k, v) }
            addProperty("id", me.notificationPreferencesId)
        }
        me.hasConfirmedNotificationPreferences = true
        ok()
    },

    // health records of the signed-in patient (and their dependants)
    get("/api/clientrecords/") { json(mapOf("count" to records().size, "results" to records())) },
    get("/api/personalinformation/") {
        val r = record() ?: return@get json(mapOf("count" to 0, "results" to emptyList<Any>()))
        json(mapOf("count" to 1, "results" to store.personalInfo.filter { it.clientRecord == r.id }))
    },
    get("/api/personalinformation/{id}/") {
        val r = record() ?: return@get notFound()
        store.personalInfo.find { it.clientRecord == r.id }?.let { json(it) } ?: notFound()
    },
    get("/api/medications/") { record()?.let { r -> page(store.medications.filter { it.clientRecord == r.id }, 10) } ?: page(emptyList<Any>()) },
    get("/api/careteam/") { record()?.let { r -> page(store.careTeam.filter { it.clientRecord == r.id }, 10) } ?: page(emptyList<Any>()) },
    get("/api/labresults/") { record()?.let { r -> page(store.labResults.filter { it.clientRecord == r.id }, 10) } ?: page(emptyList<Any>()) },
    get("/api/diagnoses/") { record()?.let { r -> page(store.diagnoses.filter { it.clientRecord == r.id }, 10) } ?: page(emptyList<Any>()) },

    // web pages (WebView: booking, support, resources, confirm links)
    get("/booking", auth = false) { html("Book an appointment", "<p>Choose a provider and a time.</p>") },
    get("/booking/", auth = false) { html("Book an appointment", "<p>Choose a provider and a time.</p>") },
    get("/booking/{division}/", auth = false) { html("Book an appointment", "<p>${param().htmlEscaped()}</p>") },
    get("/support/", auth = false) { html("Maple Clinic support", "<p>Email support@maple-clinic.test</p>") },
    get("/resources/", auth = false) { html("Resources", "<p>Health resources from Maple Clinic.</p>") },
    get("/resources/{name}/", auth = false) { html("Resources", "<p>${param().htmlEscaped()}</p>") },
    get("/home/appointments/", auth = false) { html("Your appointments", "<p>Appointments</p>") },
    get("/confirm/", auth = false) { redirect("/home/appointments/") },
    get("/confirm/{token}/", auth = false) { redirect("/home/appointments/") },
    get("/securelogin/", auth = false) { html("Secure login", "<p>Open this link on your phone.</p>") },
)
