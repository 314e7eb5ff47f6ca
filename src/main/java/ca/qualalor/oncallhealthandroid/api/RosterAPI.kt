/*
 * Endpoints for the contact roster and its attachments. Contacts can be fetched as a Call or from
 * a suspend function. Deleting a contact is an HTTP DELETE, while removing a contact attachment is
 * a PATCH that sets is_deleted.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.models.ContactDetails
import com.google.gson.annotations.SerializedName
import com.qualalor.oncallformkit.models.Attachment
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RosterAPI {

    class ContactAttachmentBody(
        @SerializedName("contact")
        val contactUrl: String,
        val displayName: String,
        @SerializedName("file_key")
        val fileName: String
    )

    /**
     * Makes an attachment visible to the contact it belongs to.
     */
    class ContactVisibilityBody(val visibleToContact: Boolean = true)

    /**
     * Sent with isDeleted true, it soft-deletes the attachment through
     * deleteAttachmentFromContact.
     */
    class DeleteContactAttachmentBody(val isDeleted: Boolean)

    /**
     * The server answers with a bare JSON array of contacts.
     */
    @GET("/api/contacts/")
    fun fetchContacts(@Query("search") search: String?): Call<List<Contact>>

    /**
     * Same request as fetchContacts, but as a suspend function that throws on a non-2xx reply.
     */
    @GET("/api/contacts/")
    suspend fun fetchContactsSuspending(@Query("search") search: String?): List<Contact>?

    @GET("/api/contactdetail/{contactId}/")
    fun fetchContactDetails(@Path("contactId") contactId: Int): Call<ContactDetails>

    /**
     * Posts the whole Contact, with null fields left out of the JSON.
     */
    @POST("/api/contacts/")
    fun addToRoster(@Body contact: Contact): Call<Contact>

    /**
     * The reply stays a raw ResponseBody, so a reply with no JSON is not passed to Gson.
     */
    @DELETE("/api/contacts/{contactId}/")
    fun deleteContact(@Path("contactId") contactId: Int): Call<ResponseBody>

    /**
     * Gson leaves out the Contact's null fields, so only its non-null fields are sent in the
     * PATCH.
     */
    @PATCH("/api/contacts/{contactId}/")
    fun updateContact(@Path("contactId") contactId: Int, @Body contact: Contact): Call<Unit>

    @POST("/api/contactattachments/")
    fun addAttachmentToContact(@Body body: ContactAttachmentBody): Call<Attachment>

    /**
     * The contact id goes in the query while the body sets visible_to_contact, true by default.
     */
    @PATCH("/api/contactattachments/{attachmentId}/")
    fun updateContactAttachmentVisibility(
        @Path("attachmentId") attachmentId: Int,
        @Query("contact") contactId: Int,
        @Body body: ContactVisibilityBody
    ): Call<Unit>

    /**
     * Same path as updateContactAttachmentVisibility; only the body differs.
     */
    @PATCH("/api/contactattachments/{attachmentId}/")
    fun deleteAttachmentFromContact(
        @Path("attachmentId") attachmentId: Int,
        @Body body: DeleteContactAttachmentBody
    ): Call<Unit>
}
