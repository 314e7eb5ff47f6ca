/*
 * Declares the Retrofit endpoints for patient forms and their assignments, along with the Gson
 * request and response classes they use. Both assignForm overloads post to the same path and
 * differ only in whether the JSON names the target as participant or contact. unassignForm sends a
 * PATCH that flags the assignment as deleted rather than a DELETE. Three list queries hit the
 * assignments path, filtered by request, appointment or contact, and getPatientForms reads a
 * separate read-only path.
 */
package ca.qualalor.oncallhealthandroid.api

import com.google.gson.annotations.SerializedName
import com.qualalor.oncallformkit.models.Form
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FormAPI {
    class Forms(var results: List<Form>)

    class FormsPage(
        var results: List<Form>,
        val next: String?
    )

    class AssignFormToParticipantBody(
        @SerializedName("participant")
        val participantUrl: String,
        @SerializedName("form")
        val formUrl: String
    )

    class AssignFormToContactBody(
        @SerializedName("contact")
        val contactUrl: String,
        @SerializedName("form")
        val formUrl: String
    )

    class UnassignFormBody(
        val isDeleted: Boolean
    )

    companion object {
        const val formRedirectUrl = "oncallmobile://forms"
    }

    @POST("/api/patientformassignments/")
    fun assignForm(@Body assignFormBody: AssignFormToParticipantBody): Call<Unit>

    @POST("/api/patientformassignments/")
    fun assignForm(@Body assignFormBody: AssignFormToContactBody): Call<Unit>

    @PATCH("/api/patientformassignments/{formId}/")
    fun unassignForm(@Path("formId") formId: Int, @Body unassignFormBody: UnassignFormBody): Call<Unit>

    @GET("/api/patientforms/")
    fun getAllForms(): Call<Forms>

    @GET("/api/patientformassignments/")
    fun getIntakeForms(@Query("request") requestId: Int): Call<FormsPage>

    /**
     * A null appointmentId makes Retrofit leave the appointment query parameter off entirely.
     */
    @GET("/api/patientformassignments/")
    fun getAppointmentForms(@Query("appointment") appointmentId: Int?): Call<FormsPage>

    @GET("/api/patientformassignments/")
    fun getContactForms(
        @Query("contact_id") contactId: Int,
        @Query("ordering") ordering: String = "-deliver_on_created_at"
    ): Call<FormsPage>

    /**
     * Null arguments are left out of the query string. The ordering default is filled in by the
     * Kotlin caller, so a caller that passes nothing sends is_completed.
     */
    @GET("/api/readonlypatientformassignments/")
    fun getPatientForms(
        @Query("requires_action") requiresAction: String? = null,
        @Query("ordering") ordering: String = "is_completed",
        @Query("page") page: Int? = null
    ): Call<FormsPage>
}
