/*
 * Endpoints for uploaded files. A file is first sent to uploadFile, and the fileKey it returns is
 * then posted to attachFileToAppointment or addPatientFile. Deletion is a PATCH that sets
 * is_deleted, not an HTTP DELETE.
 */
package ca.qualalor.oncallhealthandroid.api

import com.qualalor.oncallformkit.models.Attachment
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface AttachmentAPI {

    class AttachmentPage(val results: List<Attachment>, val next: String?)

    /**
     * Key under which the server stored an uploaded file; attachments refer to it.
     */
    class UploadResult(val fileKey: String)

    /**
     * The part's form name comes from the MultipartBody.Part itself, which
     * AttachmentService.uploadFile builds as "file".
     */
    @Multipart
    @POST("/api/uploads/")
    fun uploadFile(@Part file: MultipartBody.Part): Call<UploadResult>

    class AppointmentAttachmentBody(val appointment: Int, val displayName: String, val fileKey: String)

    class PatientFileBody(val displayName: String, val fileKey: String)

    class AttachmentVisibilityBody(val accessibleTo: List<Int>)

    class DeleteAttachmentBody(val isDeleted: Boolean)

    @GET("/api/readonlyuseruploadedfiles/")
    fun getPatientFiles(): Call<AttachmentPage>

    @POST("/api/appointmentattachments/")
    fun attachFileToAppointment(@Body body: AppointmentAttachmentBody): Call<Attachment>

    @POST("/api/useruploadedfiles/")
    fun addPatientFile(@Body body: PatientFileBody): Call<Attachment>

    @PATCH("/api/appointmentattachments/{id}/")
    fun updateAttachmentVisibility(@Path("id") attachmentId: Int, @Body body: AttachmentVisibilityBody): Call<Attachment>

    /**
     * Same path as updateAttachmentVisibility; only the body decides whether the attachment is
     * hidden or deleted.
     */
    @PATCH("/api/appointmentattachments/{id}/")
    fun deleteAppointmentAttachment(@Path("id") attachmentId: Int, @Body body: DeleteAttachmentBody): Call<Unit>

    /**
     * Patient files have their own resource and take the same soft-delete body.
     */
    @PATCH("/api/useruploadedfiles/{id}/")
    fun deletePatientFile(@Path("id") attachmentId: Int, @Body body: DeleteAttachmentBody): Call<Unit>
}
