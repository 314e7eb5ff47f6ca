/*
 * Host callbacks for deleted or attached files and a loading toast.
 */
package ca.qualalor.oncallhealthandroid.files

interface FilesTabFragmentDelegate {
    fun didDeleteFile()
    fun didAttachFile()
    fun showLoadingToast()
    fun hideLoadingToast(completion: () -> Unit)
}
