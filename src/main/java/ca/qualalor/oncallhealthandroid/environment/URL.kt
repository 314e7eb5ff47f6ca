/*
 * Collects the request paths used by the app's network code as compile-time string constants, plus
 * a websocket address computed on each read. Most paths begin with a slash, but twelve do not.
 * Some paths end without a slash, and two carry a query string. Each entry is therefore used
 * exactly as written, and the code that joins it to a base URL determines how these differences
 * resolve.
 */
package ca.qualalor.oncallhealthandroid.environment

object URL {
    const val THEME = "api/theme/"
    const val LANDING = "api/landing/"
    const val CARE_TEAM = "api/careteam/"
    const val LOGIN = "/api/api-token-auth/"
    const val SSL_LOGIN = "/api/mobile_securelogin/"
    const val USER_PROFILE = "/api/userprofile/"
    const val CONTACTS = "/api/contacts/"
    const val LAB_RESULTS = "api/labresults/"
    const val FORGOT_PASSWORD = "/api/request_reset_password_email/"
    const val RESET_PASSWORD = "/api/reset_password/"
    const val ONCALL_USERS = "/api/oncallusers/"
    const val CLIENT_RECORDS = "api/clientrecords/"
    /**
     * Includes a query string, so further path segments or IDs cannot be appended to it the way
     * they can to the plain collection paths.
     */
    const val CLINIC_PROVIDERS = "/api/oncallusers/?clinic_providers=true"
    /**
     * Only this entry has a version segment; NON_VERSIONED_APPOINTMENTS names the same resource
     * path without one.
     */
    const val APPOINTMENTS = "/api/v1/appointments/"
    const val NON_VERSIONED_APPOINTMENTS = "/api/appointments/"
    const val APPOINTMENTS_READ_ONLY = "/api/readonlyappointments/"
    const val PENDING_APPOINTMENTS = "/api/appointmentrequest/"
    const val CONTACT_DETAILS = "/api/contactdetail/"
    /**
     * Shares the ONCALL_USERS path and differs only by its query string, as CLINIC_PROVIDERS does.
     */
    const val CURRENT_USER = "/api/oncallusers/?self=true"
    const val EXTERNAL_RESOURCES = "/api/organizations/"
    const val DIVISIONS = "api/divisions/"
    const val WEB_LOGIN = "/api/login"
    const val MOBILE_FORM = "/forms/mobile/"
    const val TWO_FACTOR_VALIDATION = "/api/second-factor/"
    const val HOME_APPOINTMENTS = "/home/appointments/"
    const val RECURRING_APPOINTMENTS = "/api/appointmentrecurrences/"
    const val APPOINTMENT_PARTICIPANTS = "/api/appointmentparticipants/"
    const val APPOINTMENT_CANCEL = "/api/appointment_cancellations/"
    const val USER_NOTIFICATION_PREFERENCES = "api/usernotificationpreferences/"
    const val PUSH_NOTIFICATION_PREFERENCES = "api/notificationpreferences/"
    const val MESSAGING_THREADS = "/messaging/api/threads/"
    const val MESSAGING_THREADS_V2 = "/messaging/api/v2/threads/"
    const val CONTACT_ATTACHMENTS = "/api/contactattachments/"
    const val APPOINTMENT_ATTACHMENTS = "/api/appointmentattachments/"
    const val DOWNLOAD_APPOINTMENT_ATTACHMENT = "/download_appointment_attachment/"
    const val DOWNLOAD_CONTACT_ATTACHMENT = "/download_contact_attachment/"
    const val PERSONAL_INFORMATION = "api/personalinformation/"
    /**
     * Has neither a leading nor a trailing slash.
     */
    const val ZOOM_SDK_TOKEN = "api/zoomsdktoken"
    const val SEND_SECURE_LINK = "/api/secure_login_link/"
    const val PATIENT_FORMS = "/api/patientforms/"
    const val PATIENT_FORM_ASSIGNMENTS = "/api/patientformassignments/"
    const val PATIENT_FORMS_READ_ONLY = "/api/readonlypatientformassignments/"
    const val SSO_LOGIN_INFO = "/sso/login-info"
    const val SSO_LOGIN_TOKEN = "/sso/api-login"
    const val CUSTOM_APPOINTMENT_FIELDS = "/api/customappointmentfields/"
    const val APPOINTMENT_CHARGES = "/api/appointmentcharges/"
    const val APPOINTMENTUSERSESSIONS = "/api/appointmentusersessions/"
    const val APPOINTMENT_PROVIDER_SUMMARY = "/api/appointmentprovidersummarys/"
    const val APPOINTMENT_PARTICIPANT_CHARGE = "/api/appointmentparticipantcharges/"
    const val RECURRING_APPOINTMENT_CANCEL = "/api/appointment_recurrence_cancellations/"
    const val MEDICATIONS = "api/medications/"
    const val DIAGNOSES = "api/diagnoses/"
    const val PATIENT_FILES = "/api/readonlyuseruploadedfiles/"

    val WEBSOCKET_URL
        get() = "${WhitelabelHelper.instance.configuration.websocketDomain.trim()}/mobile/"
}
