/*
 * Form section state for the home screen; by default it is loading, with no forms and an empty
 * subtitle.
 */
package ca.qualalor.oncallhealthandroid.home

import com.qualalor.oncallformkit.models.Form

data class HomeFormsUiState(
    val isLoading: Boolean = true,
    val forms: List<Form> = emptyList(),
    val formSubtitle: String = ""
)
