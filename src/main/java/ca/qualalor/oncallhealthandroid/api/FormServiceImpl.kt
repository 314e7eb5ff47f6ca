/*
 * Implements FormService by building each request as a Retrofit Call from the FormAPI apiService
 * and handing it, with the monitor, to makeCall, which delivers the Result to the caller's
 * completion. Most methods pass the completion straight through. getAllForms adapts it to unwrap
 * the results list, and the contact overload of assignForm checks for a URL before any request is
 * made.
 */
package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import com.qualalor.oncallformkit.models.Form

class FormServiceImpl(
    context: Context,
    userProvider: UserProvider,
    private val monitor: Monitor
) : OnCallRequest<FormAPI>(context, userProvider, apiClass = FormAPI::class.java), FormService {

    override fun getIntakeForms(requestId: Int, completion: (Result<FormAPI.FormsPage>) -> Unit) {
        val call = apiService.getIntakeForms(requestId)
        makeCall(call, monitor, completion)
    }

    override fun getAppointmentForms(appointmentId: Int?, completion: (Result<FormAPI.FormsPage>) -> Unit) {
        val call = apiService.getAppointmentForms(appointmentId)
        makeCall(call, monitor, completion)
    }

    override fun getContactForms(contactId: Int, completion: (Result<FormAPI.FormsPage>) -> Unit) {
        val call = apiService.getContactForms(contactId)
        makeCall(call, monitor, completion)
    }

    override fun assignForm(participantUrl: String, formUrl: String, completion: (Result<Unit>) -> Unit) {
        val call = apiService.assignForm(FormAPI.AssignFormToParticipantBody(participantUrl, formUrl))
        makeCall(call, monitor, completion)
    }

    /**
     * A contact without a url completes at once with a failure and sends no request; otherwise the
     * url becomes the contact field of the body.
     */
    override fun assignForm(contact: Contact, formUrl: String, completion: (Result<Unit>) -> Unit) {
        contact.url?.let {
            val call = apiService.assignForm(FormAPI.AssignFormToContactBody(it, formUrl))
            makeCall(call, monitor, completion)
        } ?: completion(Result.failure(Throwable("No contact url")))
    }

    override fun unassignForm(formId: Int, completion: (Result<Unit>) -> Unit) {
        val call = apiService.unassignForm(formId, FormAPI.UnassignFormBody(true))
        makeCall(call, monitor, completion)
    }

    override fun getAllForms(completion: (Result<List<Form>>) -> Unit) {
        val call = apiService.getAllForms()
        // Maps a successful Forms response to its results list; a failure passes through
        // Result.map unchanged.
        val callback = { result: Result<FormAPI.Forms> -> completion(result.map { it.results }) }
        makeCall(call, monitor, callback)
    }

    override fun getPatientForms(page: Int, completion: (Result<FormAPI.FormsPage>) -> Unit) {
        val call = apiService.getPatientForms(page = page)
        makeCall(call, monitor, completion)
    }

    override fun getUnactionedPatientForms(completion: (Result<FormAPI.FormsPage>) -> Unit) {
        // Filters with the string True and orders by -created_on, and unlike getPatientForms it
        // sends no page argument.
        val call = apiService.getPatientForms(requiresAction = "True", ordering = "-created_on")
        makeCall(call, monitor, completion)
    }
}
