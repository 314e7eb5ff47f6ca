/*
 * Lists attachments, either the patient's own files or one appointment's, and lets the user upload
 * a picked file. Where editing is allowed, a tap on a file opens a bottom sheet to delete it or to
 * set which participants see it. Loading goes through loadFiles, which picks the service by
 * viewType and feeds the result to showFiles. A successful upload or delete, and a saved
 * visibility change, each call loadFiles again. For uploads and deletes, the delegate shows a
 * loading toast before the request, and hideLoadingToast runs before the result is handled.
 */
package ca.qualalor.oncallhealthandroid.files

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.AttachmentAPI
import ca.qualalor.oncallhealthandroid.api.AttachmentService
import ca.qualalor.oncallhealthandroid.api.RosterService
import ca.qualalor.oncallhealthandroid.attachments.DocumentListAdapter
import ca.qualalor.oncallhealthandroid.helpers.AttachmentUploadHelper
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.sheet.BottomSheetDelegate
import ca.qualalor.oncallhealthandroid.helpers.sheet.BottomSheetFragment
import ca.qualalor.oncallhealthandroid.models.OnCallAppointment
import ca.qualalor.oncallhealthandroid.monitoring.Monitor

import com.qualalor.oncallformkit.models.Attachment

import org.koin.android.ext.android.inject

import java.text.SimpleDateFormat

/**
 * The Files tab: the patient's files or an appointment's attachments. Where the files may be
 * edited, a file can be uploaded, and a tap on a file opens its options (who sees it, remove).
 */
class FilesTabFragment : Fragment(), FileOptionsSheetAdapterDelegate {

    /**
     * APPOINTMENT carries the appointment id used for requests and whether its files may be
     * changed. PATIENT carries no data and counts as editable.
     */
    sealed class ViewType {
        class APPOINTMENT(val appointmentId: Int, val isEditable: Boolean) : ViewType()
        object PATIENT : ViewType()
    }

    private val attachmentService: AttachmentService by inject()
    private val appointmentService: AppointmentService by inject()
    private val rosterService: RosterService by inject()
    private val monitor: Monitor by inject()

    /**
     * In the shown code, only newInstance sets this; a fragment made any other way keeps PATIENT.
     */
    private var viewType: ViewType = ViewType.PATIENT
    private var appointment: OnCallAppointment? = null
    private var delegate: FilesTabFragmentDelegate? = null
    /**
     * The last list handed to showFiles; row taps look up their attachment here by position.
     */
    private var files: List<Attachment> = emptyList()
    /**
     * Kept so didTapDeleteFile can dismiss the open sheet before deleting.
     */
    private var optionsSheet: BottomSheetFragment? = null

    /**
     * Held only while the view exists. onDestroyView clears these, so results that arrive later
     * reach nothing through the safe calls.
     */
    private var list: RecyclerView? = null
    private var emptyText: TextView? = null

    companion object {
        private const val PICK_FILE = 41

        fun newInstance(viewType: ViewType, appointment: OnCallAppointment?, delegate: FilesTabFragmentDelegate): FilesTabFragment {
            return FilesTabFragment().apply {
                this.viewType = viewType
                this.appointment = appointment
                this.delegate = delegate
            }
        }
    }

    /**
     * PATIENT yields true; APPOINTMENT yields its own flag.
     */
    private val isEditable: Boolean
        get() = (viewType as? ViewType.APPOINTMENT)?.isEditable ?: true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_documents_list, container, false)
        list = view.findViewById<RecyclerView>(R.id.documents_list).apply { layoutManager = LinearLayoutManager(context) }
        emptyText = view.findViewById(R.id.empty_text)
        view.findViewById<Button>(R.id.upload_button).apply {
            visibility = if (isEditable) View.VISIBLE else View.GONE
            setOnClickListener {
                // Accepts any MIME type, limited to content that can be opened as a stream. The
                // result comes back in onActivityResult under PICK_FILE.
                val picker = Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "*/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                }
                this@FilesTabFragment.startActivityForResult(picker, PICK_FILE)
            }
        }
        // Runs on every view creation, so recreating the tab's view reloads the list.
        loadFiles()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
        emptyText = null
    }

    private fun loadFiles() {
        // A failed load shows an empty list, so the user sees the no-files text rather than an
        // error.
        val completion: (Result<AttachmentAPI.AttachmentPage>) -> Unit = { result ->
            result.onSuccess { showFiles(it.results) }
            result.onFailure { showFiles(emptyList()) }
        }
        when (val type = viewType) {
            is ViewType.APPOINTMENT -> appointmentService.getAppointmentAttachments(type.appointmentId, completion)
            ViewType.PATIENT -> attachmentService.getPatientFiles(completion)
        }
    }

    private fun showFiles(attachments: List<Attachment>) {
        files = attachments
        // files is set before this check, so tap lookups match the newest data even when nothing
        // can be drawn; without a context the method stops here.
        val context = context ?: return
        // The pattern gives an abbreviated month, an unpadded day and a four-digit year in the
        // default locale. An attachment with no createdAt gets an empty detail string.
        val formatter = SimpleDateFormat("MMM d, yyyy")
        val rows = attachments.map { attachment ->
            attachment.displayName to (attachment.createdAt?.let {
                context.getString(R.string.uploaded) + " " + formatter.format(it)
            } ?: "")
        }
        // The click callback reads files at tap time with getOrNull, so a position past the
        // current list does nothing.
        list?.adapter = DocumentListAdapter(rows) { position -> files.getOrNull(position)?.let { showOptions(it) } }
        emptyText?.text = context.getString(R.string.no_files)
        emptyText?.visibility = if (attachments.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showOptions(attachment: Attachment) {
        if (!isEditable) return
        // Only appointments have participants to choose from; for patient files the sheet gets an
        // empty list.
        val participants = if (viewType is ViewType.APPOINTMENT) appointment?.participants ?: emptyList() else emptyList()
        val adapter = FileOptionsSheetAdapter(requireContext(), participants, attachment)
        // Routes the sheet's delete action back to didTapDeleteFile.
        adapter.delegate = this
        val sheet = BottomSheetFragment(adapter, delegate = object : BottomSheetDelegate {
            override fun didCancelBottomSheet() {
                // Who may see the file is saved when the sheet is closed.
                if (viewType is ViewType.APPOINTMENT) {
                    // Sends the ids of the participants selected in the adapter, then reloads the
                    // list when the service calls back.
                    attachmentService.updateAttachmentVisibility(attachment.id, adapter.visibleTo.map { it.id }) {
                        loadFiles()
                    }
                }
            }
        })
        optionsSheet = sheet
        sheet.show(childFragmentManager, "file_options")
    }

    override fun didTapDeleteFile(attachment: Attachment) {
        optionsSheet?.dismiss()
        delegate?.showLoadingToast()
        // The flag tells the service whether the attachment belongs to an appointment rather than
        // to the patient's files.
        attachmentService.deleteAttachment(attachment.id, viewType is ViewType.APPOINTMENT) { result ->
            hideLoadingToast {
                result.onSuccess {
                    loadFiles()
                    delegate?.didDeleteFile()
                }
                result.onFailure { displaySnackbar(getString(R.string.unexpected_error)) }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes, a cancelled picker and a result without data.
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null) return
        val context = context ?: return
        // The upload starts only after the user names the file in the prompt, and the mode is
        // chosen then from viewType.
        AttachmentUploadHelper.promptForFileName(context, requireView(), data) { displayName ->
            val mode = when (val type = viewType) {
                is ViewType.APPOINTMENT -> AttachmentService.UploadMode.Appointment(type.appointmentId)
                ViewType.PATIENT -> AttachmentService.UploadMode.Patient
            }
            delegate?.showLoadingToast()
            AttachmentUploadHelper.uploadFile(context, attachmentService, rosterService, data, mode, displayName, monitor = monitor) { result ->
                hideLoadingToast {
                    result.onSuccess {
                        loadFiles()
                        delegate?.didAttachFile()
                    }
                    // Prefers the failure's own message and falls back to the generic error.
                    result.onFailure { displaySnackbar(it.message ?: getString(R.string.unexpected_error)) }
                }
            }
        }
    }

    private fun hideLoadingToast(completion: () -> Unit) {
        // With no delegate, the completion runs at once, so results are still handled.
        delegate?.hideLoadingToast(completion) ?: completion()
    }
}
