package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.DrawableRes

/**
 * A button at the bottom of a [DataCard]; the primary style is a filled button, the other an
 * outlined one.
 */
data class DataCardButton(
    val text: String,
    @DrawableRes val leadingIcon: Int? = null,
    val hasPrimaryStyle: Boolean = false,
    val onButtonClick: () -> Unit
)
