/*
 * Wraps AttachmentAPI in callback methods. Each call goes to makeCall or
 * makeCallIgnoringResponseBody with the injected monitor, so failures are reported and completions
 * run on the main thread. Uploading takes two steps: uploadFile yields the stored key, and the
 * caller passes that key to attachFileToAppointment or addPatientFile. Deletion picks one of two
 * endpoints by a flag.
 */
package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import com.qualalor.oncallformkit.models.Attachment
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Uploads files; what an upload is then attached to is given by its UploadMode.
 */
class AttachmentService(
    context: Context,
    userProvider: UserProvider,
    private val monitor: Monitor
) : OnCallRequest<AttachmentAPI>(context, userProvider, apiClass = AttachmentAPI::class.java) {

    /**
     * A contact is named by its URL, the form RosterAPI.ContactAttachmentBody sends, an
     * appointment by its numeric id, and the patient needs no data.
     */
    sealed class UploadMode {
        class Contact(val contactUrl: String) : UploadMode()
        class Appointment(val appointmentId: Int) : UploadMode()
        object Patient : UploadMode()
    }

    /**
     * Reports the key of the stored file.
     */
    fun uploadFile(file: File, fileName: String, completion: (Result<String>) -> Unit) {
        // Every upload is labelled application/octet-stream whatever the file really holds. The
        // file is read when OkHttp writes the request, so a missing or unreadable file fails then,
        // not here.
        val part = MultipartBody.Part.createFormData(
            "file",
            fileName,
            file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
        )
        // map leaves a failure unchanged and replaces a successful UploadResult with its fileKey.
        makeCall(apiService.uploadFile(part), monitor) { result ->
            completion(result.map { it.fileKey })
        }
    }

    fun getPatientFiles(completion: (Result<AttachmentAPI.AttachmentPage>) -> Unit) {
        makeCall(apiService.getPatientFiles(), monitor, completion)
    }

    /**
     * The method takes fileKey before displayName, but the body takes them in the other order.
     */
    fun attachFileToAppointment(appointmentId: Int, fileKey: String, displayName: String, completion: (Result<Attachment>) -> Unit) {
        makeCall(apiService.attachFileToAppointment(AttachmentAPI.AppointmentAttachmentBody(appointmentId, displayName, fileKey)), monitor, completion)
    }

    /**
     * Same argument swap as attachFileToAppointment: fileKey first here, displayName first in
     * PatientFileBody.
     */
    fun addPatientFile(fileKey: String, displayName: String, completion: (Result<Attachment>) -> Unit) {
        makeCall(apiService.addPatientFile(AttachmentAPI.PatientFileBody(displayName, fileKey)), monitor, completion)
    }

    fun updateAttachmentVisibility(attachmentId: Int, accessibleTo: List<Int>, completion: (Result<Attachment>) -> Unit) {
        makeCall(apiService.updateAttachmentVisibility(attachmentId, AttachmentAPI.AttachmentVisibilityBody(accessibleTo)), monitor, completion)
    }

    /**
     * An appointment's attachment when appointmentAttachment is true, else one of the patient's files.
     */
    fun deleteAttachment(attachmentId: Int, appointmentAttachment: Boolean, completion: (Result<Unit>) -> Unit) {
        val body = AttachmentAPI.DeleteAttachmentBody(true)
        // Both endpoints get the same body, is_deleted: true.
        val call = if (appointmentAttachment) apiService.deleteAppointmentAttachment(attachmentId, body)
            else apiService.deletePatientFile(attachmentId, body)
        // Any 2xx reply counts as success, even one with an empty body.
        call.makeCallIgnoringResponseBody(monitor, completion)
    }
}
