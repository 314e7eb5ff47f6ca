/*
 * Callback that a home tab's host implements to act when the user asks to view appointments.
 */
package ca.qualalor.oncallhealthandroid.home

interface HomeTabFragmentDelegate {
    fun onViewAllAppointments()
}
