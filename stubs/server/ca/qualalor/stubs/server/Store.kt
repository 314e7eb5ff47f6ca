// Replacement clinic server (test stand-in): the in-memory data. Records are serialized by Gson with
// LOWER_CASE_WITH_UNDERSCORES, so each Kotlin field name is the app's JSON key in camelCase.
package ca.qualalor.stubs.server

import com.google.gson.JsonObject
import java.util.Date
import java.util.UUID

/**
 * Keeps the whole in-memory state of one server run: Store owns mutable lists and maps of the
 * record classes, and UserJson builds a response view from a UserRec plus the base URL, deriving
 * the user URL, profile, permissions and provider-only fields. Store's init calls seed on itself,
 * so its collections already hold data when the constructor returns. Ids come from a single
 * counter that starts at 1000 and is incremented before use, so the first id handed out is 1001,
 * and tokens are random UUIDs with the dashes removed. signIn and issueSsoCode record new tokens
 * in tokens and ssoCodes, and createAttachment adds its record to attachments with only the owner
 * in its access list.
 */
internal const val PATIENT = "PATIENT"
internal const val PROVIDER = "PROVIDER"

internal class UserRec(
    val id: Int, val email: String, var password: String, val firstName: String, val lastName: String,
    val userType: String, val profileId: Int, val notificationPreferencesId: Int,
    val requiresSms: Boolean = false, val isCoordinator: Boolean = false, var stripeCustomerId: String? = null,
    val division: DivisionRec? = null, val photo: String? = null
) {
    var pushToken: String? = null
    var pushTokenPlatform: String? = null
    var pushLanguage: String? = null
    var pushPreferences = JsonObject()
    var reminderPreferences = JsonObject()
    var hasConfirmedNotificationPreferences = true
    /** The organisation lets this user fill forms in the app's native form viewer. */
    var useMobileNativeForms = false
    val fullName get() = "$firstName $lastName"
    val isProvider get() = userType == PROVIDER
}

internal class DivisionRec(
    val id: Int, val name: String, val organizationName: String, val videoProvider: String?,
    val bookingUri: String?, val isActive: Boolean = true, val hideProviderNames: Boolean = false
)

internal class ProfileJson(val id: Int, val photo: String?, val userType: String, val isCoordinator: Boolean)
/** `requires_payment_info` is sent only when payment is required (true); otherwise it is left out (null). */
internal class PermissionJson(val useMobileNativeForms: Boolean, val requiresPaymentInfo: Boolean?)
internal class MembershipJson(val division: DivisionRec)
internal class ClinicJson(val showRoster: Boolean, val name: String)
internal class HunterProfileJson(val username: String, val password: String)

/** The User JSON the app's `com.qualalor.oncallformkit.models.User` reads. */
internal class UserJson(u: UserRec, base: String) {
    val id = u.id
    val email = u.email
    val firstName = u.firstName
    val lastName = u.lastName
    val name = u.fullName
    val url = "$base/api/oncallusers/${u.id}/"
    val profile = ProfileJson(u.profileId, u.photo, u.userType, u.isCoordinator)
    // a patient without a card on file must add one before using the app
    val permissions = PermissionJson(useMobileNativeForms = u.useMobileNativeForms, requiresPaymentInfo = (u.userType == PATIENT && u.stripeCustomerId == null).takeIf { it })
    val memberships = listOfNotNull(u.division?.let { MembershipJson(it) })
    val zoomUserId: String? = if (u.isProvider) "zoom-${u.id}" else null
    val stripeCustomerId = u.stripeCustomerId
    val clinic = ClinicJson(showRoster = u.isProvider, name = "Maple Clinic")
    val hunterProfile = if (u.isProvider) HunterProfileJson("hunter-${u.id}", "hunter-pass-${u.id}") else null
    val userNotificationPreferences = u.notificationPreferencesId
}

internal class ChargeJson(val type: String, val status: String)

internal class ParticipantRec(
    val id: Int, val url: String, val userId: Int?, val email: String, val firstName: String, val lastName: String,
    var fee: Float? = null, val addToRoster: Boolean = false, var patientInvoiceUrl: String? = null,
    val requiresPaymentInfo: Boolean = false, val isPrimary: Boolean = true
) {
    val name = "$firstName $lastName".trim()
    var confirmationStatus: String? = "confirmed"
    var isActive = true
    var cancellationReason: String? = null
    var charge: ChargeJson? = null
}

internal class ZoomRoomJson(val participantLink: String?)
internal class HunterRoomJson(val key: String, val pin: String)

/** Fields of the app's `models.Appointment` (division, provider url, participants, video data). */
internal class AppointmentRec(
    val id: Int, val url: String, var appointmentType: String, var participants: MutableList<ParticipantRec>,
    var datetime: Date?, var duration: Int, var title: String, var status: String, var completed: Boolean,
    val division: DivisionRec, var provider: String, var providerName: String,
    var messageThreadId: Int? = null, var fee: Float = 0f, var recurrenceId: Int? = null,
    var mibevoResourceId: String? = null, var mibevoSessionToken: String? = null,
    var zoomUrl: String? = null, var zoomMeetingRoom: ZoomRoomJson? = null, var hunterRoom: HunterRoomJson? = null
) {
    var allParticipants = participants
    val divisionId = division.id
    var cancellation: String? = null
    var cancellationFee: Float? = null
    var cancellationHourThreshold: Int? = 24
    var attachmentCount = 0
    var formAssignmentCount = 0
    var providerDescription: String? = "Family physician"
    var providerSpecialization: String? = "Family medicine"
    var providerPhoto: String? = null
    var subscriptionFee: Float? = null
    var enablePatientCancellation: Boolean? = true
    var formsRequiresUserAction = false
    var isIntegrationAppointment = false
    var integrationSystem: String? = null
    @Transient var providerNotes: String? = null
    @Transient var joinedUserIds = mutableListOf<Int>()

    fun isVisibleTo(u: UserRec, base: String) =
        provider == "$base/api/oncallusers/${u.id}/" || participants.any { it.userId == u.id || it.email.equals(u.email, true) }
}

/** An appointment request (the app's PendingAppointment: provider, requesters, product). */
internal class PendingAppointmentRec(
    val id: Int, val scheduled: Date, val provider: PendingProviderJson, val requesters: List<RequesterJson>,
    val product: ProductJson, @Transient val patientId: Int
) {
    val quantity = 1
    val allow_prescription = false
    var status = "pending"
}
internal class PendingProviderJson(val id: Int, val name: String, val url: String)
internal class RequesterJson(val id: Int, val first_name: String, val last_name: String, val email: String, val due: String?,
                             val isParticipant: Boolean)
internal class ProductJson(val product_name: String, val division: String, val appointment_type: String, val duration: Int,
                           val price_usd: Float)

internal class CancellationUserJson(val id: Int, val url: String, val firstName: String, val lastName: String, val fullName: String)
internal class CancellationRec(val id: Int, val url: String, val appointment: String, val createdAt: Date,
                               val user: CancellationUserJson, val reason: String?)

internal class AttachmentRec(
    val id: Int, val url: String, var displayName: String, val createdAt: Date, val fileKey: String,
    val ownerId: Int, var accessibleTo: MutableList<Int>, val contact: String? = null, val appointment: Int? = null
) {
    var isDeleted = false
    var downloadUrl: String = ""
    var fileName: String = fileKey
}

internal class MessageRec(val id: Int, val threadId: Int, val userId: Int, val text: String, val createdAt: Date,
                          val attachment: AttachmentRec? = null)

internal class ThreadRec(val id: Int, val userIds: List<Int>, val appointmentId: Int, var completed: Boolean = false) {
    val messages = mutableListOf<MessageRec>()
    val unread = mutableMapOf<Int, Int>()
    var announcement: String? = null
}

internal class ContactRec(
    val id: Int, val url: String, var providerId: Int, var firstName: String, var lastName: String,
    var email: String?, var phone: String?, val dateAdded: Date, var userId: Int? = null
) {
    var name = "$firstName $lastName"
    var notes: String? = null
}

/** A form assignment (`com.qualalor.oncallformkit.models.Form`). */
internal class FormRec(
    val id: Int, val url: String, val title: String, val form: String, val formId: Int, val questions: List<String>,
    val participant: String?,
    val contact: String?, val contactId: Int?, val appointment: Int?, val request: Int?, val createdAt: Date,
    val providerName: String?, val isRequired: Boolean, val requiresResponse: Boolean,
    val requiresOnCallProviderSignature: Boolean, var isCompleted: Boolean, val patientId: Int?
) {
    val deliverOnCreatedAt = createdAt
    var isDeleted = false
    var response: List<String> = emptyList()
    var requiresAction = !isCompleted && (requiresResponse || requiresOnCallProviderSignature)
    var attachments = mutableListOf<Int>()
    var signatureRequirements = listOf(SignatureRequirementJson(id * 10 + 1, "Patient signature", false))
}

internal class SignatureRequirementJson(val id: Int, val label: String, var isSigned: Boolean)

internal class FormTemplate(val id: Int, val url: String, val title: String, val description: String,
                            val questions: List<String>)

internal class ClientRecordRec(val id: String, val subjectId: String, val firstName: String, val lastName: String,
                               @Transient val ownerId: Int)

internal class AddressJson(val street: String, val city: String, val province: String, val postalCode: String,
                           val country: String)
internal class PersonalInfoRec(
    val id: Int, val clientRecord: String, val firstName: String, val lastName: String, val birthday: String,
    val gender: String, val pronouns: String, val address: List<AddressJson>, val phoneNumbers: List<String>,
    val email: String, val healthCardNumber: String, val lastUpdated: Date
)

internal class MedicationRec(val id: String, val dosageInstructions: String, val quantity: String, val approvedOn: Date,
                             val medicationInfoUrl: String?, val medicationName: String, @Transient val clientRecord: String)
internal class CareTeamRec(val id: Int, val name: String, val role: String, val phone: String?, @Transient val clientRecord: String)
internal class LabResultRec(val id: String, val test: String, val orderedBy: String, val result: String, val abnormality: String?,
                            val dateOrdered: Date, val dateReceived: Date?, @Transient val clientRecord: String)
internal class DiagnosisRec(val id: Int, val diagnosis: String, val dateDiagnosed: Date?, val notes: String?,
                            @Transient val clientRecord: String)

internal class LocalizedJson(val en: String, val fr: String?)
internal class ExternalResourceJson(val label: LocalizedJson, val url: String)

internal class ActiveTabsJson(var personalInformation: Map<String, Boolean>, var medications: Boolean,
                              var careTeam: Boolean, var labResults: Boolean, var diagnoses: Boolean)

/** The organisation's configuration (the app's WhitelabelConfigurationModel); a run may set any field. */
internal class OrganizationRec(val domain: String) {
    val id = ClinicServer.ORGANIZATION_ID.toInt()
    val organization = id
    var name = "Maple Clinic"
    var primaryColor = "#1B6E8F"
    var showBookingLink = true
    var supportUrl: String? = "$domain/support/"
    var supportEmail: String? = "support@maple-clinic.test"
    // no logo: the app then shows its own, and loads nothing through Picasso (whose provider Robolectric doesn't start)
    var logo: String? = null
    var logoFr: String? = null
    var ssoEnabled = false
    var mobileBookingPageUrl: String? = "$domain/booking/"
    var mobileLoginPageText: String? = "Welcome to Maple Clinic"
    var mobileLoginPageTextLocalized: LocalizedJson? = LocalizedJson("Welcome to Maple Clinic", "Bienvenue à la Clinique Maple")
    var customContentTab: LocalizedJson? = LocalizedJson("Resources", "Ressources")
    var showMobileAppTutorial = false
    var clientRecordsActiveTabs = ActiveTabsJson(mapOf("addresses" to true, "contacts" to true, "demographics" to true),
        medications = true, careTeam = true, labResults = true, diagnoses = true)
    var globalSecureLoginLinkEnabled = true
}

internal class SecureLinkRec(val userId: Int, val expires: Date, var used: Boolean = false)

/** All data of one server run; every access happens under `synchronized(store)`. */
internal class Store(val base: String) {
    private var nextId = 1000
    fun newId() = ++nextId
    fun newToken(): String = UUID.randomUUID().toString().replace("-", "")

    val users = mutableListOf<UserRec>()
    val tokens = mutableMapOf<String, Int>()          // signed-in tokens
    val pendingSms = mutableMapOf<String, Int>()      // token waiting for its SMS code -> user id
    val smsCodes = mutableMapOf<String, String>()     // email -> last code "sent"
    val secureLinks = mutableMapOf<String, SecureLinkRec>()
    val secureLinksByEmail = mutableMapOf<String, String>()
    val passwordResetEmails = mutableListOf<String>()
    val ssoCodes = mutableMapOf<String, Pair<Int, String>>()   // code -> (user id, state)
    val sessions = mutableMapOf<String, Int>()
    val divisions = mutableListOf<DivisionRec>()
    val appointments = mutableListOf<AppointmentRec>()
    val pending = mutableListOf<PendingAppointmentRec>()
    val cancellations = mutableListOf<CancellationRec>()
    val recurrences = mutableMapOf<Int, MutableList<Int>>()
    val videoSessions = mutableListOf<Pair<Int, Int>>()       // (appointment id, user id)
    val threads = mutableListOf<ThreadRec>()
    val contacts = mutableListOf<ContactRec>()
    val attachments = mutableListOf<AttachmentRec>()
    val uploads = mutableMapOf<String, ByteArray>()            // file key -> bytes
    val forms = mutableListOf<FormRec>()
    val templates = mutableListOf<FormTemplate>()
    val clientRecords = mutableListOf<ClientRecordRec>()
    val personalInfo = mutableListOf<PersonalInfoRec>()
    val medications = mutableListOf<MedicationRec>()
    val careTeam = mutableListOf<CareTeamRec>()
    val labResults = mutableListOf<LabResultRec>()
    val diagnoses = mutableListOf<DiagnosisRec>()
    val organization = OrganizationRec(base)

    init { seed(this) }

    fun userForToken(token: String?): UserRec? = token?.let { tokens[it] }?.let { id -> users.find { it.id == id } }
    fun userByEmail(email: String?): UserRec? = users.find { it.email.equals(email?.trim(), true) }
    fun userById(id: Int?): UserRec? = users.find { it.id == id }
    fun userUrl(u: UserRec) = "$base/api/oncallusers/${u.id}/"
    fun userJson(u: UserRec) = UserJson(u, base)

    fun signIn(u: UserRec): String = newToken().also { tokens[it] = u.id }

    fun issueSsoCode(email: String, state: String): String {
        val u = userByEmail(email) ?: throw BadRequest("Unknown user")
        return newToken().also { ssoCodes[it] = u.id to state }
    }

    fun createAttachment(owner: UserRec, displayName: String, fileKey: String, contact: String? = null,
                         appointment: Int? = null): AttachmentRec {
        val id = newId()
        return AttachmentRec(id, "$base/api/attachments/$id/", displayName, Date(), fileKey, owner.id,
            mutableListOf(owner.id), contact, appointment).also {
            it.downloadUrl = "$base/files/$fileKey"
            attachments += it
        }
    }
}
