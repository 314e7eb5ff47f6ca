package ca.qualalor.oncallhealthandroid.attachments.forms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.FormAPI
import ca.qualalor.oncallhealthandroid.api.FormService
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.attachments.DocumentListAdapter
import ca.qualalor.oncallhealthandroid.helpers.openForm
import ca.qualalor.oncallhealthandroid.models.Participant

import com.qualalor.oncallformkit.models.Form

import org.koin.android.ext.android.inject

/**
 * The Forms tab: the patient's forms, an appointment's forms or a pending request's intake forms,
 * those to complete first. A tap opens the form; the list reloads when the form screen closes.
 */
class FormsListFragment : Fragment() {

    sealed class ViewType {
        class PendingAppointment(val id: Int) : ViewType()
        class Appointment(val id: Int, val isOwnedBy: Boolean, val participants: List<Participant>) : ViewType()
        object Tab : ViewType()
    }

    private val formService: FormService by inject()
    private val loginService: LoginService by inject()
    private val userProvider: UserProvider by inject()

    private var viewType: ViewType = ViewType.Tab
    private var delegate: FormsListFragmentDelegate? = null
    private var forms: List<Form> = emptyList()

    private var list: RecyclerView? = null
    private var emptyText: TextView? = null

    companion object {
        fun newInstance(viewType: ViewType, delegate: FormsListFragmentDelegate): FormsListFragment {
            return FormsListFragment().apply {
                this.viewType = viewType
                this.delegate = delegate
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_documents_list, container, false)
        list = view.findViewById<RecyclerView>(R.id.documents_list).apply { layoutManager = LinearLayoutManager(context) }
        emptyText = view.findViewById(R.id.empty_text)
        loadForms()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
        emptyText = null
    }

    private fun loadForms() {
        val completion: (Result<FormAPI.FormsPage>) -> Unit = { result ->
            showForms(result.getOrNull()?.results ?: emptyList())
        }
        when (val type = viewType) {
            is ViewType.PendingAppointment -> formService.getIntakeForms(type.id, completion)
            is ViewType.Appointment -> formService.getAppointmentForms(type.id, completion)
            ViewType.Tab -> formService.getPatientForms(1, completion)
        }
    }

    private fun showForms(results: List<Form>) {
        val context = context ?: return
        forms = results.sortedBy { it.isCompleted }
        val rows = forms.map { form ->
            form.title to context.getString(if (form.isCompleted) R.string.form_completed else R.string.form_to_complete)
        }
        list?.adapter = DocumentListAdapter(rows) { position -> forms.getOrNull(position)?.let { open(it) } }
        emptyText?.text = context.getString(R.string.no_forms)
        emptyText?.visibility = if (forms.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun open(form: Form) {
        delegate?.showLoadingToast()
        openForm(form.id, loginService, userProvider) { action ->
            delegate?.hideLoadingToast(action) ?: action()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 18: the form's web view, 28: the native form viewer
        if (requestCode == 18 || requestCode == 28) {
            loadForms()
            delegate?.didChangeForm()
        }
    }
}
