/*
 * Declares the appointment endpoints and the request and response bodies they carry. The suspend
 * functions return the decoded body directly, and Retrofit throws on a non-2xx reply. The others
 * return a Call, which callers run through makeCall to get a Result on the main thread. When the
 * service is built by OnCallRequest, Gson writes fields in snake_case, so addToRoster goes out as
 * add_to_roster. Paths that start with "/" resolve from the root of the white-label host, while
 * "api/..." paths resolve against the base URL's own path.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.api.AttachmentAPI.AttachmentPage
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellation
import ca.qualalor.oncallhealthandroid.models.AppointmentChargeType
import ca.qualalor.oncallhealthandroid.models.CustomAppointmentFieldResponse
import ca.qualalor.oncallhealthandroid.models.PendingAppointment
import ca.qualalor.oncallhealthandroid.models.RecurringAppointmentCancellationOperation
import com.qualalor.oncallformkit.models.Division
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Appointment endpoints. Null query values are left out of the request.
 */
interface AppointmentAPI {

    /**
     * One invitee of an appointment being created or edited; addToRoster is sent as add_to_roster.
     */
    class AppointmentParticipant(
        val email: String,
        val fee: Float,
        val name: String,
        val addToRoster: Boolean
    )

    /**
     * Used by createAppointment and editAppointment, and wrapped in RecurringAppointmentBody. The
     * shared Gson does not serialize nulls, so a null datetime is left out of the JSON rather than
     * sent as null.
     */
    class AppointmentBody(
        val appointmentType: String,
        val division: Int,
        val divisionId: Int,
        val provider: String,
        val duration: String,
        val title: String,
        val datetime: String?,
        val participants: List<AppointmentParticipant>
    )

    /**
     * One appointment template plus the date-time of each occurrence, as strings in whatever form
     * the caller formats them.
     */
    class RecurringAppointmentBody(
        val appointment: AppointmentBody,
        val datetimes: List<String>
    )

    /**
     * With the default null reason, the reason key is left out of the JSON.
     */
    class AppointmentCancelBody(val appointment: String, val reason: String? = null)

    class AppointmentChargesBody(
        val appointment: String,
        val chargeType: AppointmentChargeType
    )

    /**
     * Has no fields, so Gson ignores whatever the server returns; only success or failure carries
     * information.
     */
    class AppointmentChargesResult

    class AppointmentSummaryBody(
        val notes: String,
        val appointment: Int
    )

    /**
     * Goes to the participant-charge resource named in the path; appointment and participant
     * identify it in the body as well.
     */
    class AppointmentParticipantChargeBody(
        val appointment: Int,
        val participant: String,
        val chargeType: AppointmentChargeType
    )

    class JoinVideoBody(val appointment: Int)

    class AppointmentParticipantCancelBody(
        val cancel: String,
        val reason: String?
    )

    /**
     * A null contextAppointment is left out of the JSON.
     */
    class RecurringAppointmentCancelBody(
        val recurrence: Int,
        val operation: RecurringAppointmentCancellationOperation,
        val contextAppointment: Int?
    )

    /**
     * Accept and decline PATCH the same appointmentrequest resource. Accepting also sends the
     * division and provider, while declining sends only the status.
     */
    class PendingAppointmentAcceptBody(
        val division: Int,
        val provider: Int,
        val status: String
    )

    class PendingAppointmentDeclineBody(val status: String)

    class AppointmentsResponse(val appointments: List<Appointment>)

    class AppointmentResults(val results: List<Appointment>)

    @GET("/api/readonlyappointments/")
    suspend fun getAppointmentsReadOnly(
        @Query("ordering") ordering: String?,
        @Query("completed") completed: String?,
        @Query("with_files") withFiles: String?,
        @Query("attending") attending: String?,
        @Query("timeframe") timeframe: String?,
        @Query("timezone") timezone: String?,
        @Query("page") page: Int?,
        @Query("page_size") pageSize: Int?,
        @Query("search") searchQuery: String?
    ): AppointmentsResponse

    @POST("/api/v1/appointments/")
    fun createAppointment(@Body body: AppointmentBody): Call<Appointment>

    @POST("/api/appointmentrecurrences/")
    fun createRecurringAppointment(@Body body: RecurringAppointmentBody): Call<Unit>

    /**
     * Uses the same list endpoint as createAppointment, filtered by recurrence id, and the reply
     * is wrapped in results.
     */
    @GET("/api/v1/appointments/")
    fun getRecurringAppointment(@Query("recurrence") recurrenceId: Int): Call<AppointmentResults>

    @PATCH
    fun editAppointment(@Url url: String, @Body body: AppointmentBody): Call<Appointment>

    @GET("/api/v1/appointments/{id}/")
    fun getAppointment(@Path("id") appointmentId: Int): Call<Appointment>

    /**
     * A null appointmentId drops the filter from the query.
     */
    @GET("/api/appointmentattachments/")
    fun getAppointmentAttachments(@Query("appointment") appointmentId: Int?): Call<AttachmentPage>

    @POST("/api/appointmentcharges/")
    fun chargeAppointment(@Body body: AppointmentChargesBody): Call<AppointmentChargesResult>

    @POST("/api/appointmentprovidersummarys/")
    fun updateProviderSummary(@Body body: AppointmentSummaryBody): Call<Unit>

    /**
     * chargeId is the id of the participant charge, not of the appointment.
     */
    @PATCH("/api/appointmentparticipantcharges/{id}/")
    fun chargeAppointmentParticipant(
        @Path("id") chargeId: Int,
        @Body body: AppointmentParticipantChargeBody
    ): Call<Unit>

    @POST("/api/appointmentusersessions/")
    fun logVideoSession(@Body body: JoinVideoBody): Call<Unit>

    @PATCH("/api/appointmentparticipants/{id}/")
    fun cancelParticipant(
        @Path("id") participantId: Int,
        @Body body: AppointmentParticipantCancelBody
    ): Call<Unit>

    @GET
    fun downloadInvoice(@Url invoiceUrl: String): Call<ResponseBody>

    @POST("/api/appointment_cancellations/")
    fun cancelAppointment(@Body body: AppointmentCancelBody): Call<Unit>

    @GET("/api/appointment_cancellations/{id}/")
    fun getAppointmentCancellation(@Path("id") appointmentCancellationId: Int): Call<AppointmentCancellation>

    @POST("/api/appointment_recurrence_cancellations/")
    fun cancelRecurringAppointment(@Body body: RecurringAppointmentCancelBody): Call<Unit>

    /**
     * Answers with the joined Appointment.
     */
    @POST("/api/appointments/{id}/join/")
    fun joinAppointment(@Path("id") appointmentId: Int): Call<Appointment>

    /**
     * The server answers with a bare JSON array.
     */
    @GET("/api/appointmentrequest/")
    suspend fun getPendingAppointmentsV3(): List<PendingAppointment>

    @PATCH("/api/appointmentrequest/{id}/")
    fun acceptPendingAppointment(
        @Path("id") pendingAppointmentId: Int,
        @Body body: PendingAppointmentAcceptBody
    ): Call<Unit>

    /**
     * Same path and method as acceptPendingAppointment; only the body differs.
     */
    @PATCH("/api/appointmentrequest/{id}/")
    fun declinePendingAppointment(
        @Path("id") pendingAppointmentId: Int,
        @Body body: PendingAppointmentDeclineBody
    ): Call<Unit>

    /**
     * Has no leading slash, so the path is appended to the base URL's path.
     */
    @GET("api/divisions/{id}/")
    fun getDivision(@Path("id") divisionId: Int): Call<Division>

    @GET("/api/customappointmentfields/")
    fun getCustomAppointmentFields(@Query("division") divisionId: Int): Call<CustomAppointmentFieldResponse>

    /**
     * meeting_number and expiry are Longs and role is an Int. The token in the reply may be null.
     */
    @GET("api/zoomsdktoken")
    fun getZoomSdkToken(
        @Query("meeting_number") meetingNumber: Long,
        @Query("role") role: Int,
        @Query("expiry") expiry: Long
    ): Call<ZoomSdkTokenResponse>
}

/**
 * Signature the Zoom SDK joins a meeting with.
 */
class ZoomSdkTokenResponse(val token: String?)
