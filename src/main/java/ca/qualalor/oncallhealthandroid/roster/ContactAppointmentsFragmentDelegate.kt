/*
 * Callback contract for showing and hiding a loading toast, with a completion on hide, and for
 * signalling an appointment update.
 */
package ca.qualalor.oncallhealthandroid.roster

interface ContactAppointmentsFragmentDelegate {
    fun showLoadingToast()
    fun hideLoadingToast(completion: ()->Unit)
    fun didUpdateAppointment()
}
