package ca.qualalor.oncallhealthandroid.helpers

import ca.qualalor.oncallhealthandroid.api.RosterService

import com.qualalor.oncallformkit.models.Attachment

/**
 * After a file is attached to a contact, makes it visible to that contact, then reports the
 * attachment.
 */
class ContactAttachmentCallback(
    private val url: String,
    private val rosterService: RosterService,
    private val completion: (Result<Attachment>) -> Unit
) : (Result<Attachment>) -> Unit {

    override fun invoke(result: Result<Attachment>) {
        val attachment = result.getOrElse {
            completion(Result.failure(it))
            return
        }
        val contactId = url.getIdFromUrl() ?: return completion(result)
        rosterService.updateContactAttachmentVisibility(attachment.id, contactId) { visibility ->
            completion(visibility.map { attachment })
        }
    }
}
