/*
 * Turns a file picked through an Intent's content URI into an uploaded attachment.
 * promptForFileName shows a dialog prefilled with the provider's display name and hands back
 * whatever name the user confirms. uploadFile reads the display name, checks its extension, copies
 * the content into a temp file and passes it to AttachmentService with an UploadResultCallback
 * that carries the mode, the display name, the Mixpanel source, the roster service and completion.
 * Failures before the upload starts reach completion directly as Result.failure; after that, the
 * result is left to the callback. uploadAttachmentToContact hands a URL, file name and display
 * name to RosterService.addAttachmentToContact.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AttachmentService
import ca.qualalor.oncallhealthandroid.api.RosterService
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelSource
import ca.qualalor.oncallhealthandroid.monitoring.Monitor

import com.qualalor.oncallformkit.models.Attachment

import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.InputStreamReader

class AttachmentUploadHelper {

    companion object {
        /**
         * The name field is prefilled from the content URI's display name when the provider
         * supplies one. completion runs only on OK and gets the field's text as typed, untrimmed;
         * Cancel just cancels the dialog, so completion is not called.
         */
        fun promptForFileName(context: Context, view: View, data: Intent, completion: (fileFileName: String) -> Unit) {
            val builder = AlertDialog.Builder(context)
            // Assigned only when show() returns, so the watcher's null-safe call changes nothing
            // for edits made before then, including the prefill below.
            var dialog: AlertDialog? = null

            // Inflated with the given view as parent for layout params but not attached, since the
            // dialog takes the layout through setView.
            val dialogLayout = LayoutInflater.from(context)
                    .inflate(R.layout.alert_dialog_edit_text, view as ViewGroup?, false)
            val input = dialogLayout.findViewById<EditText>(R.id.attachment_name_input)
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Only allow confirming a non-blank name
                    dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = !s.isNullOrBlank()
                }
            })
            val fileName = getFileName(context, data.data)
            if (null != fileName) {
                input.setText(fileName)
            }

            with(builder) {
                setView(dialogLayout)
                setTitle(R.string.attachment_name)
                setPositiveButton(R.string.ok) { _, _ ->
                    completion(input.text.toString())
                }
                setNegativeButton(R.string.cancel) { di, _ -> di.cancel() }
            }

            dialog = builder.show()
        }

        /**
         * Expects data.data to hold a content URI. The display name from the provider is checked
         * against Attachment.ALLOWED_EXTENSIONS before any content is read, and intendedFileName,
         * spaces included, is the name given to the service.
         */
        fun uploadFile(
                context: Context,
                attachmentService: AttachmentService,
                rosterService: RosterService,
                data: Intent,
                mode: AttachmentService.UploadMode,
                displayName: String,
                mixpanelSource: MixpanelSource.AttachmentAssignedSource? = null,
                monitor: Monitor,
                completion: (Result<Attachment>) -> Unit
        ) {
            val returnCursor = data.data?.let { context.contentResolver.query(it, null, null, null, null, null) }

            returnCursor.let { cursor ->

                try {
                    if (cursor != null && cursor.moveToFirst()) {

                        // A missing display-name column or a null value throws here and ends in
                        // the catch below.
                        val intendedFileName =
                                cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))!!

                        // Whitespace is removed only for the extension lookup, because
                        // getFileExtensionFromUrl returns an empty string for names holding
                        // characters outside its accepted set, spaces among them. For example, "My
                        // Scan.pdf" is checked as "MyScan.pdf", which gives "pdf".
                        val withoutSpaces = intendedFileName.replace("\\s".toRegex(), "")
                        val extension = MimeTypeMap.getFileExtensionFromUrl(withoutSpaces)

                        // The try has no finally, so each exit path closes the cursor itself
                        // before returning or reporting.
                        if (!Attachment.ALLOWED_EXTENSIONS.contains(extension)) {
                            completion(Result
                                    .failure(Throwable(context.getString(R.string.bad_file_extension))))
                            cursor.close()
                            return
                        }

                        val inputStream = context.contentResolver.openInputStream(data.data!!)

                        val input = BufferedReader(InputStreamReader(inputStream))

                        var line: String? = input.readLine()
                        while (line != null) {
                            line = input.readLine()
                        }
                        input.close()

                        val file = createTempFile(intendedFileName)
                        // The content is opened again for the copy; if the resolver returns null
                        // the loop below is skipped and the temp file stays empty.
                        val inputStream1 = context.contentResolver.openInputStream(data.data!!)
                        val outputStream = FileOutputStream(file)
                        var read: Int

                        val bufferSize = 1024
                        val buffers = ByteArray(bufferSize)

                        if (inputStream1 != null) {
                            // Copies in 1024-byte chunks until read returns 0 or -1, the end of
                            // the stream.
                            while (true) {
                                read = inputStream1.read(buffers)
                                if (read <= 0) {
                                    break
                                }
                                outputStream.write(buffers, 0, read)
                            }
                        }

                        inputStream1?.close()
                        outputStream.close()
                        cursor.close()

                        // Upload the file
                        attachmentService.uploadFile(
                                file,
                                intendedFileName,
                                UploadResultCallback(mode, mixpanelSource, attachmentService, displayName,
                                        rosterService, completion)
                        )
                    } else {
                        // No URI, or no row behind it: there is no file to upload.
                        cursor?.close()
                        // This failure carries no message, unlike the extension check above.
                        completion(Result.failure(Throwable()))
                    }
                } catch (e: Exception) {
                    // Any exception from the provider, the streams or the temp file lands here. It
                    // goes to the monitor first and is then passed unchanged to completion.
                    cursor?.close()
                    monitor.notify(e)
                    completion(Result.failure(e))
                }
            }
        }

        /**
         * Returns the first row's display name, or null when the URI is null or the query yields
         * no row. The cursor is closed on both paths.
         */
        private fun getFileName(context: Context, uri: Uri?): String? {
            val returnCursor = uri?.let { context.contentResolver.query(it, null, null, null, null, null) }
            if (returnCursor != null && returnCursor.moveToFirst()) {
                return returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)).also { returnCursor.close() }
            }
            returnCursor?.close()
            return null
        }

        /**
         * Only forwards to RosterService; the result reaches completion through
         * ContactAttachmentCallback, which is given the URL, the service and completion.
         */
        internal fun uploadAttachmentToContact(
                rosterService: RosterService,
                url: String,
                filename: String,
                displayName: String,
                completion: (Result<Attachment>) -> Unit
        ) {
            rosterService.addAttachmentToContact(url, filename, displayName,
                    ContactAttachmentCallback(url, rosterService, completion))
        }
    }
}
