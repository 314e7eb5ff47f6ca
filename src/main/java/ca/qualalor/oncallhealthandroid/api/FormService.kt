/*
 * Callback contract for form operations; each method reports through a Result completion.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.models.Contact
import com.qualalor.oncallformkit.models.Form

interface FormService {
    fun getIntakeForms(requestId: Int, completion: (Result<FormAPI.FormsPage>) -> Unit)
    /**
     * appointmentId may be null.
     */
    fun getAppointmentForms(appointmentId: Int?, completion: (Result<FormAPI.FormsPage>) -> Unit)
    fun getContactForms(contactId: Int, completion: (Result<FormAPI.FormsPage>) -> Unit)
    /**
     * A form is assigned either to a participant named by URL or, in the next overload, to a
     * Contact.
     */
    fun assignForm(participantUrl: String, formUrl: String, completion: (Result<Unit>) -> Unit)
    fun assignForm(contact: Contact, formUrl: String, completion: (Result<Unit>) -> Unit)
    fun unassignForm(formId: Int, completion: (Result<Unit>) -> Unit)
    fun getAllForms(completion: (Result<List<Form>>) -> Unit)
    /**
     * Only the full patient form list is paged by the caller; the unactioned list takes no page.
     */
    fun getPatientForms(page: Int, completion: (Result<FormAPI.FormsPage>) -> Unit)
    fun getUnactionedPatientForms(completion: (Result<FormAPI.FormsPage>) -> Unit)
}
