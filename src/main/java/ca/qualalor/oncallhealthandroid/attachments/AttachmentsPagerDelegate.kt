package ca.qualalor.oncallhealthandroid.attachments

interface AttachmentsPagerDelegate {
    fun onFileOrFormChanged()
}
