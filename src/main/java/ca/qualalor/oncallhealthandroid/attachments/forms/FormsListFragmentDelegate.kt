package ca.qualalor.oncallhealthandroid.attachments.forms

interface FormsListFragmentDelegate {
    fun didChangeForm()
    fun showLoadingToast()
    fun hideLoadingToast(completion: () -> Unit)
}
