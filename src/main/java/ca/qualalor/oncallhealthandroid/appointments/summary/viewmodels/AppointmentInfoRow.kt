/*
 * Holds one label-value line of the appointment summary, plus the colour resource for the value.
 */
package ca.qualalor.oncallhealthandroid.appointments.summary.viewmodels

import ca.qualalor.oncallhealthandroid.R

data class AppointmentInfoRow(
    val label: String,
    val value: String,
    val valueColor: Int = R.color.text
)
