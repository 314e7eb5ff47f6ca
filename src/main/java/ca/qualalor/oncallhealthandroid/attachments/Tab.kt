package ca.qualalor.oncallhealthandroid.attachments

/**
 * The pages of the documents screen; the ordinal is the page index.
 */
enum class Tab {
    FORMS,
    FILES
}
