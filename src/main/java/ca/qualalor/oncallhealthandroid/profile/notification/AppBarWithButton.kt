/*
 * Draws a top app bar whose title text comes from the given string resource id and whose start
 * slot holds whatever composable the caller passes, with text and background colours taken from
 * the app's colour resources.
 */
package ca.qualalor.oncallhealthandroid.profile.notification

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Top bar with a title and a navigation button on its start side.
 */
@Composable
fun AppBarWithButton(
    titleResId: Int,
    toolbarNavigationButton: @Composable () -> Unit,
) {
    TopAppBar(
        title = { Text(text = stringResource(id = titleResId), color = colorResource(id = R.color.text)) },
        navigationIcon = toolbarNavigationButton,
        backgroundColor = colorResource(id = R.color.background),
    )
}
