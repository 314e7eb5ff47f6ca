/*
 * Callback through which a file's options sheet asks its host to delete an attachment.
 */
package ca.qualalor.oncallhealthandroid.files

import com.qualalor.oncallformkit.models.Attachment

interface FileOptionsSheetAdapterDelegate {
    fun didTapDeleteFile(attachment: Attachment)
}
