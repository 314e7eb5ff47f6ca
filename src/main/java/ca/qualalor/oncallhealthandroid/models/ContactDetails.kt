package ca.qualalor.oncallhealthandroid.models

import com.qualalor.oncallformkit.models.Attachment
import com.qualalor.oncallformkit.models.Form

/**
 * A contact's record: when it was added, and its appointments, forms and files. dateAdded is an
 * ISO-8601 string; standardizedDateAdded and last7Days are derived from it on the device.
 */
class ContactDetails(
    val id: Int = 0,
    val dateAdded: String = "",
    var standardizedDateAdded: String? = null,
    var last7Days: Boolean = false,
    val appointments: List<Appointment> = emptyList(),
    val forms: List<Form> = emptyList(),
    val attachments: List<Attachment> = emptyList()
)

/**
 * What the roster pager hands to each of its pages.
 */
class AppointmentsFormsAttachments(
    val appointments: List<Appointment> = emptyList(),
    val forms: List<Form> = emptyList(),
    val attachments: List<Attachment> = emptyList()
)
