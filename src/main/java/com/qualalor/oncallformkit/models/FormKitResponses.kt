package com.qualalor.oncallformkit.models

/**
 * A file attached to a form assignment.
 */
class FormAttachmentResponseModel(
    val id: Int = 0,
    val displayName: String? = null
)

/**
 * Where a form attachment can be downloaded from.
 */
class FormAttachmentUrlModel(
    val url: String = ""
)

/**
 * A form as the patient will see it, before it is assigned.
 */
class FormPreview(
    val id: Int = 0,
    val title: String = ""
)

/**
 * A signature stored for a form's signature requirement.
 */
class Signature(
    val id: Int = 0,
    val url: String? = null
)
