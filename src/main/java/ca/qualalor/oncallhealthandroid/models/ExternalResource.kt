package ca.qualalor.oncallhealthandroid.models

/**
 * A link the organization offers its users, labelled in several languages.
 */
class ExternalResource(
    val label: LocalizedObject? = null,
    val url: String = ""
)

/**
 * The label in the device language, else in English, else the URL.
 */
fun ExternalResource.getLocalizedLabelString(): String =
    label?.let { getLocalizedString(it) ?: it.english } ?: url
