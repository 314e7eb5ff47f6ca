/*
 * Second stage of an upload: the uploaded file's key becomes an attachment where the mode says.
 * When a source was given, a successful attach also records an analytics event, and the result
 * then goes to the caller's completion. A failed upload skips attaching and goes straight to
 * completion.
 */
package ca.qualalor.oncallhealthandroid.helpers

import ca.qualalor.oncallhealthandroid.api.AttachmentService
import ca.qualalor.oncallhealthandroid.api.RosterService
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelEvent
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelSource
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelTracking

import com.qualalor.oncallformkit.models.Attachment

/**
 * Receives the key of an uploaded file and attaches the file where its UploadMode says: to a
 * contact, an appointment or the patient's own files.
 */
class UploadResultCallback(
    private val mode: AttachmentService.UploadMode,
    private val mixpanelSource: MixpanelSource.AttachmentAssignedSource?,
    private val attachmentService: AttachmentService,
    private val displayName: String,
    private val rosterService: RosterService,
    private val completion: (Result<Attachment>) -> Unit
) : (Result<String>) -> Unit {

    override fun invoke(result: Result<String>) {
        // A failed upload is forwarded unchanged and returns early, so nothing is attached or
        // tracked.
        val fileKey = result.getOrElse {
            completion(Result.failure(it))
            return
        }
        // Wraps completion so every attach path tracks the same way; completion runs whether
        // attaching succeeded or failed.
        val tracked: (Result<Attachment>) -> Unit = { attached ->
            if (attached.isSuccess && mixpanelSource != null) {
                MixpanelTracking.track(MixpanelEvent("Attachment Assigned", mapOf("source" to mixpanelSource.value)))
            }
            completion(attached)
        }
        when (mode) {
            is AttachmentService.UploadMode.Contact ->
                AttachmentUploadHelper.uploadAttachmentToContact(rosterService, mode.contactUrl, fileKey, displayName, tracked)
            is AttachmentService.UploadMode.Appointment ->
                attachmentService.attachFileToAppointment(mode.appointmentId, fileKey, displayName, tracked)
            // Patient is compared as a single object value rather than matched by type.
            AttachmentService.UploadMode.Patient ->
                attachmentService.addPatientFile(fileKey, displayName, tracked)
        }
    }
}
