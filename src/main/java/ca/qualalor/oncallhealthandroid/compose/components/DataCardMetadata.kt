package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.DrawableRes

/**
 * One row of a [DataCard]: a title over a value, an optional hint under it (in the alert colour
 * when [isHintError]), an optional trailing icon, a dot when the user must act, and an optional
 * action run when the row is tapped.
 */
data class DataCardMetadata(
    val title: String,
    val value: String,
    val hint: String? = null,
    val isHintError: Boolean = false,
    @DrawableRes val trailingIcon: Int? = null,
    val hasActionRequired: Boolean = false,
    val headerClickAction: (() -> Unit)? = null
)
