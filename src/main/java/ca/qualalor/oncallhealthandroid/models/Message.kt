package ca.qualalor.oncallhealthandroid.models

import com.qualalor.oncallformkit.models.Attachment
import java.util.Date

/**
 * One message of a thread. text may hold HTML. attachment is set instead of text for a shared
 * file.
 */
class Message(
    val id: Int = 0,
    val userId: Int = 0,
    val createdAt: Date = Date(),
    val text: String = "",
    val attachment: Attachment? = null
)
