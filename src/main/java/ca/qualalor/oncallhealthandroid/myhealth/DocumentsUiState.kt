/*
 * Documents screen state: the number of forms needing user action, zero by default.
 */
package ca.qualalor.oncallhealthandroid.myhealth

data class DocumentsUiState(
    val actionRequiredFormsCount: Int = 0
)
