/*
 * Wraps the AppointmentAPI calls inherited through OnCallRequest in methods that speak in app
 * models. List queries are suspend functions that return the API response directly. Every other
 * operation builds a request body, hands the call to makeCall together with the monitor, and
 * reports back through a Result callback, sometimes reshaping the result first. Appointment models
 * reach the API through transformIntoAppointmentBody. UI tabs are turned into query filters
 * through ApiTab. Invoices are saved as bytes into a fixed file in the app's external cache
 * directory.
 */
package ca.qualalor.oncallhealthandroid.api

import android.content.Context

import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.AppointmentBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.AppointmentCancelBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.AppointmentChargesBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.AppointmentChargesResult
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.AppointmentParticipant
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.AppointmentParticipantCancelBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.AppointmentParticipantChargeBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.AppointmentSummaryBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.AppointmentsResponse
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.JoinVideoBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.PendingAppointmentAcceptBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.PendingAppointmentDeclineBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.RecurringAppointmentBody
import ca.qualalor.oncallhealthandroid.api.AppointmentAPI.RecurringAppointmentCancelBody
import ca.qualalor.oncallhealthandroid.api.AttachmentAPI.AttachmentPage
import ca.qualalor.oncallhealthandroid.appointments.pager.AppointmentTab
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellation
import ca.qualalor.oncallhealthandroid.models.AppointmentChargeType
import ca.qualalor.oncallhealthandroid.models.CustomAppointmentFieldResponse
import ca.qualalor.oncallhealthandroid.models.PendingAppointment
import ca.qualalor.oncallhealthandroid.models.RecurringAppointmentCancellationOperation
import ca.qualalor.oncallhealthandroid.monitoring.Monitor

import com.qualalor.oncallformkit.models.Division

import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Holds the Context only for downloadInvoice's cache path and the Monitor to pass into every
 * makeCall; apiService comes from the OnCallRequest superclass.
 */
class AppointmentService(
    private val context: Context,
    userProvider: UserProvider,
    private val monitor: Monitor
) : OnCallRequest<AppointmentAPI>(context, userProvider, false, null, AppointmentAPI::class.java) {

    /**
     * A null tab yields no ApiTab, which means descending order, completed "False" and no
     * timeframe. For example, PAST gives ordering "-datetime", completed "True" and timeframe
     * null, while UPCOMING gives "datetime", "False" and "future".
     */
    suspend fun getAppointmentsV3(
        appointmentTab: AppointmentTab? = null,
        page: Int,
        pageSize: Int = 15,
        query: String?
    ): AppointmentsResponse {
        // toApiTab is defined on a nullable receiver, so a null appointmentTab simply becomes a
        // null tab here.
        val tab = appointmentTab?.toApiTab()
        // Upcoming appointments are sorted ascending, all others descending
        val sortOrder = if (tab == ApiTab.UPCOMING) "datetime" else "-datetime"

        // Attachment, attendance and time zone filters are always left unset on this path; only
        // tab, paging and search vary.
        return this.apiService.getAppointmentsReadOnly(
            ordering = sortOrder,
            completed = tab?.completed ?: "False",
            withFiles = null,
            attending = null,
            timeframe = tab?.value,
            timezone = null,
            page = page,
            pageSize = pageSize,
            searchQuery = query
        )
    }

    /**
     * Unlike getAppointmentsV3, this fixes the query to future, incomplete appointments sorted
     * ascending. It sets the two extra "False" filters, sends the device's default time zone ID,
     * and leaves page, page size and search unset.
     */
    suspend fun getHomeAppointments(): AppointmentsResponse {
        return this.apiService.getAppointmentsReadOnly(
            "datetime",
            "False",
            "False",
            "False",
            "future",
            TimeZone.getDefault().id,
            null,
            null,
            null
        )
    }

    /**
     * The server's returned Appointment, not the one passed in, is what reaches the completion.
     */
    fun createAppointment(
        appointment: Appointment,
        completion: (Result<Appointment>) -> Unit
    ) {
        makeCall(
            this.apiService.createAppointment(transformIntoAppointmentBody(appointment)), monitor, completion
        )
    }

    /**
     * Sends the same body as a single create, paired with the caller's list of datetime strings;
     * success carries no data.
     */
    fun createRecurringAppointment(
        appointment: Appointment,
        dateTimeList: List<String>,
        completion: (Result<Unit>) -> Unit
    ) {
        makeCall(
            this.apiService.createRecurringAppointment(
                RecurringAppointmentBody(transformIntoAppointmentBody(appointment), dateTimeList)
            ), monitor, completion
        )
    }

    fun getRecurringAppointment(
        recurrenceId: Int,
        completion: (Result<List<Appointment>>) -> Unit
    ) {
        // Result.map unwraps the page to its results list on success and passes a failure through
        // untouched.
        makeCall(this.apiService.getRecurringAppointment(recurrenceId), monitor) { result ->
            completion(result.map { it.results })
        }
    }

    fun editAppointment(
        appointment: Appointment,
        completion: (Result<Appointment>) -> Unit
    ) {
        // The appointment's own url is the request target, so the model must already carry the
        // server URL of an existing appointment.
        makeCall(this.apiService.editAppointment(
            appointment.url.toString(),
            transformIntoAppointmentBody(appointment)
        ), monitor, completion)
    }

    fun getAppointment(
        appointmentId: Int,
        completion: (Result<Appointment>) -> Unit
    ) {
        makeCall(this.apiService.getAppointment(appointmentId), monitor, completion)
    }

    fun getAppointmentAttachments(
        appointmentId: Int?,
        completion: (Result<AttachmentPage>) -> Unit
    ) {
        // The id is nullable and forwarded as is; no check happens here.
        makeCall(this.apiService.getAppointmentAttachments(appointmentId), monitor, completion)
    }

    fun chargeAppointment(
        chargeType: AppointmentChargeType,
        appointmentUrl: String,
        completion: (Result<AppointmentChargesResult>) -> Unit
    ) {
        // The appointment is identified by URL, not by id, in the charge body.
        makeCall(this.apiService.chargeAppointment(
            AppointmentChargesBody(appointmentUrl, chargeType)
        ), monitor, completion)
    }

    fun updateProviderSummary(
        notes: String,
        appointmentId: Int,
        completion: (Result<Unit>) -> Unit
    ) {
        makeCall(this.apiService.updateProviderSummary(
            AppointmentSummaryBody(notes, appointmentId)
        ), monitor, completion)
    }

    fun chargeAppointmentParticipant(
        chargeId: Int,
        chargeType: AppointmentChargeType,
        participantUrl: String,
        appointmentId: Int,
        completion: (Result<Boolean>) -> Unit
    ) {
        // Success is reduced to true whatever the response body holds; a failure stays a failure.
        makeCall(this.apiService.chargeAppointmentParticipant(
            chargeId,
            AppointmentParticipantChargeBody(
                appointmentId,
                participantUrl,
                chargeType
            )
        ), monitor) { result ->
            completion(result.map { true })
        }
    }

    fun logVideoSession(
        appointmentId: Int,
        completion: (Result<Unit>) -> Unit
    ) {
        makeCall(this.apiService.logVideoSession(
            JoinVideoBody(appointmentId)
        ), monitor, completion)
    }

    fun cancelParticipant(
        participantId: Int,
        reason: String? = null,
        completion: (Result<Unit>) -> Unit
    ) {
        // The cancel flag is always the string "true"; only the optional reason varies.
        makeCall(this.apiService.cancelParticipant(
            participantId,
            AppointmentParticipantCancelBody(
                "true",
                reason
            )
        ), monitor, completion)
    }

    fun downloadInvoice(
        invoiceUrl: String,
        completion: (Result<Unit>) -> Unit
    ) {
        // On success the response bytes are written to disk before completion is called, so
        // success means the file exists.
        makeCall(this.apiService.downloadInvoice(invoiceUrl), monitor) {
            if (it.isSuccess) {
                val body = it.getOrNull()

                try {
                    // The fixed name means each download overwrites the previous invoice; readers
                    // locate it through INVOICE_TEMPORARY_FILE_NAME.
                    val file = File(context.externalCacheDir, INVOICE_TEMPORARY_FILE_NAME)
                    // A null body throws here through the non-null assertion and is handled by the
                    // catch like any write error.
                    file.writeBytes(body!!.bytes())
                    completion(Result.success(Unit))
                } catch (e: Exception) {
                    // Local write errors are reported to the monitor here, then delivered to the
                    // caller as a failure.
                    monitor.notify(e)
                    completion(Result.failure(e))
                }
            } else it.exceptionOrNull()?.let { exception -> completion(Result.failure(exception)) }
        }
    }

    /**
     * Cancellation is addressed by appointment URL inside the body, with an optional reason.
     */
    fun cancelAppointment(
        appointmentUrl: String,
        reason: String? = null,
        completion: (Result<Unit>) -> Unit
    ) {
        makeCall(this.apiService.cancelAppointment(
            AppointmentCancelBody(appointmentUrl, reason)
        ), monitor, completion)
    }

    fun getAppointmentCancellation(appointmentCancellationId: Int, completion: (Result<AppointmentCancellation>) -> Unit) {
        makeCall(this.apiService.getAppointmentCancellation(appointmentCancellationId), monitor, completion)
    }

    fun cancelRecurringAppointment(
        recurrenceId: Int,
        operation: RecurringAppointmentCancellationOperation,
        contextAppointmentId: Int?,
        completion: (Result<Unit>) -> Unit
    ) {
        // contextAppointmentId is optional and sent alongside the recurrence id and the chosen
        // operation.
        makeCall(this.apiService.cancelRecurringAppointment(
            RecurringAppointmentCancelBody(recurrenceId, operation,
                contextAppointmentId
            )
        ), monitor, completion)
    }

    fun joinAppointment(appointmentId: Int, completion: (Result<Appointment>) -> Unit) {
        makeCall(this.apiService.joinAppointment(appointmentId), monitor, completion)
    }

    /**
     * divisionId fills two body fields, duration is sent as a string, and a null datetime stays
     * null.
     */
    private fun transformIntoAppointmentBody(appointment: Appointment): AppointmentBody {
        return AppointmentBody(
            appointment.appointmentType.value,
            appointment.divisionId,
            appointment.divisionId,
            appointment.provider,
            appointment.duration.toString(),
            appointment.title,
            appointment.datetime?.run {
                // A new formatter per call avoids sharing SimpleDateFormat, which is not
                // thread-safe. It formats in the device's default time zone, and the Z pattern
                // writes the offset without a colon, such as "-0500".
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                dateFormat.format(this)
            },
            appointment.participants.map {
                // A participant with no fee is sent with a fee of 0.
                AppointmentParticipant(it.email, it.fee ?: 0f, it.name, it.addToRoster)
            }
        )
    }

    /**
     * Pairs the completed flag with the timeframe filter. PAST has no timeframe, so it is filtered
     * by completed "True" alone.
     */
    private enum class ApiTab(val completed: String, val value: String?) {
        UPCOMING("False", "future"),
        INCOMPLETE("False", "past"),
        PAST("True", null)
    }

    /**
     * Any tab without a mapping, including null, gives null, which getAppointmentsV3 treats as the
     * default query.
     */
    private fun AppointmentTab?.toApiTab() = when(this) {
        AppointmentTab.UPCOMING -> ApiTab.UPCOMING
        AppointmentTab.INCOMPLETE -> ApiTab.INCOMPLETE
        AppointmentTab.PAST -> ApiTab.PAST
        else -> null
    }

    /**
     * No makeCall or monitor is involved here, so whatever apiService throws reaches the caller
     * directly.
     */
    suspend fun getPendingAppointmentsV3(): List<PendingAppointment> {
        return this.apiService.getPendingAppointmentsV3()
    }

    fun acceptPendingAppointment(
        appointment: PendingAppointment,
        divisionId: Int,
        completion: (Result<Unit>) -> Unit
    ) {
        // Acceptance is recorded as status "accepted", with the caller-chosen division and the
        // provider id taken from the pending appointment.
        makeCall(this.apiService.acceptPendingAppointment(
            appointment.id,
            PendingAppointmentAcceptBody(
                divisionId,
                appointment.provider.id,
                "accepted"
            )
        ), monitor, completion)
    }

    fun declinePendingAppointment(
        appointment: PendingAppointment,
        completion: (Result<Unit>) -> Unit
    ) {
        // Declining sends only the status "denied" for the pending appointment's id.
        makeCall(this.apiService.declinePendingAppointment(
            appointment.id,
            PendingAppointmentDeclineBody("denied")
        ), monitor, completion)
    }

    fun getDivision(
        divisionId: Int,
        completion: (Result<Division>) -> Unit
    ) {
        makeCall(this.apiService.getDivision(divisionId), monitor, completion)
    }

    fun getCustomAppointmentFields(
        divisionId: Int,
        completion: (Result<CustomAppointmentFieldResponse>) -> Unit
    ) {
        makeCall(this.apiService.getCustomAppointmentFields(divisionId), monitor, completion)
    }

    fun getZoomSdkToken(
        meetingNumber: Long,
        role: Int,
        expiry: Long,
        completion: (Result<ZoomSdkTokenResponse>) -> Unit
    ) {
        // Meeting number, role and expiry are forwarded unchanged; the service adds no validation.
        makeCall(this.apiService.getZoomSdkToken(meetingNumber, role, expiry), monitor, completion)
    }

    companion object {
        /**
         * Shared name of the cached invoice file that downloadInvoice writes.
         */
        const val INVOICE_TEMPORARY_FILE_NAME = "temp_on_call_invoice.pdf"
    }

}
