/*
 * Wraps RosterAPI calls for the contact roster, with authorization required, and hands each result
 * to the caller's completion. Contact lists are checked against userProvider's providers, and
 * contact details get derived date fields before the caller sees them. The remaining methods build
 * the request body and forward the result unchanged.
 */
package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.models.ContactDetails
import ca.qualalor.oncallhealthandroid.models.getProvider
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import com.qualalor.oncallformkit.models.Attachment

class RosterService(
    context: Context,
    val userProvider: UserProvider,
    private val monitor: Monitor
): OnCallRequest<RosterAPI>(context, userProvider, requiresAuthorization = true, apiClass = RosterAPI::class.java) {

    fun fetchContacts(search: String?, completion: (Result<List<Contact>>) -> Unit) {

        apiService.fetchContacts(search).makeCall(monitor) { result ->

            result.getOrNull()?.let { contacts ->

               contacts.forEach { contact ->

                    val provider = userProvider.getProvider(contact.providerId)

                    // Contacts whose provider is not found are still returned with their provider
                    // field as it was; the whole result, success or failure, goes to completion.
                    provider?.let { contact.provider = provider }

                }

            }

            completion(result)

        }
    }

    /**
     * Unlike fetchContacts, this drops contacts with no known provider and does not set
     * contact.provider. A null response gives an empty list, while an exception leaves contacts
     * null, so completion gets null only on failure.
     */
    suspend fun fetchContactsSuspending(search: String?, completion: (List<Contact>?) -> Unit) {

        var contacts:List<Contact>? = null

        try {

            // Keep only the contacts whose provider is known.
            contacts = apiService.fetchContactsSuspending(search)?.filter { contact ->

                userProvider.getProvider(contact.providerId) != null

            } ?: emptyList()
        }
        catch (exception:Exception) {

            monitor.notify(exception)

        }

        completion(contacts)

    }

    fun fetchContactDetails(contactId: Int, completion: ((Result<ContactDetails>) -> Unit)) {

        apiService.fetchContactDetails(contactId).makeCall(monitor) { result ->

            result.getOrNull()?.let { contactDetail ->

                contactDetail.dateAdded.parseISODate()?.let {

                    // Only runs when dateAdded parses; otherwise standardizedDateAdded and
                    // last7Days keep their previous values.
                    contactDetail.standardizedDateAdded = it.monthDashDayFormat
                    contactDetail.last7Days = it.isLastSevenDays
                }
            }

            completion(result)

        }
    }

    fun addToRoster(contact: Contact, completion: (Result<Contact>) -> Unit) {

        // The API response goes straight to completion with no post-processing.
        apiService.addToRoster(contact).makeCall(monitor, completion)
    }

    fun deleteContact(contactId: Int, completion: ((Result<Unit>) -> Unit)) {

        apiService.deleteContact(contactId).makeCallIgnoringResponseBody(monitor, completion)
    }

    fun updateContact(contact: Contact, completion: ((Result<Unit>) -> Unit)) {

        // Mutates the caller's contact: a null phone is sent and kept as an empty string.
        if (contact.phone == null) { contact.phone = "" }

        apiService.updateContact(contact.id, contact).makeCall(monitor, completion)
    }

    fun addAttachmentToContact(contactUrl: String, fileName: String, displayName: String, completion: ((Result<Attachment>) -> Unit)) {

        apiService.addAttachmentToContact(
            RosterAPI.ContactAttachmentBody(contactUrl, displayName, fileName)
        ).makeCall(monitor, completion)
    }

    /**
     * Sends a default ContactVisibilityBody along with both ids.
     */
    fun updateContactAttachmentVisibility(attachmentId: Int, contactId: Int, completion: ((Result<Unit>) -> Unit)) {

        apiService.updateContactAttachmentVisibility(
            attachmentId, contactId, body = RosterAPI.ContactVisibilityBody()
        ).makeCall(monitor, completion)
    }

    fun deleteAttachmentFromContact(attachmentId: Int, completion: ((Result<Unit>) -> Unit)) {

        apiService.deleteAttachmentFromContact(
            attachmentId, body = RosterAPI.DeleteContactAttachmentBody(true)
        ).makeCall(monitor, completion)
    }

}
