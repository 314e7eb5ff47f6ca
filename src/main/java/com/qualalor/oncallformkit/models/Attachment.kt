package com.qualalor.oncallformkit.models

import com.qualalor.oncallformkit.api.ApiInterface
import java.util.Date

/**
 * A file shared with users; accessibleTo holds the ids of the users who may see it.
 */
class Attachment(
    val id: Int = 0,
    val url: String? = null,
    val displayName: String = "",
    val createdAt: Date? = null,
    val accessibleTo: List<Int> = emptyList()
) {
    companion object {
        /**
         * File extensions that may be uploaded, lower case without the dot.
         */
        val ALLOWED_EXTENSIONS: Collection<String> = ApiInterface.allowedFileExtensions
    }
}
