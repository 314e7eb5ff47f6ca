/*
 * Delegates to PrimaryButton with enabled fixed to true. The elvis operator means iconResourceId
 * always gets an Int: 0 when no resIcon is passed.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Enabled primary button with an optional leading icon.
 */
@Composable
fun OCPrimaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit, @DrawableRes resIcon: Int? = null) {
    PrimaryButton(
        text = text,
        modifier = modifier,
        iconResourceId = resIcon ?: 0,
        enabled = true,
        onClick = onClick
    )
}
