/*
 * Bundles what a data card is built from: a title, optional composable slots with their show
 * flags, an icon resource, metadata rows, action labels and buttons.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Every field but title has a default (empty lambdas, false flags, icon 0, empty lists), so
 * callers set only what they need.
 */
data class DataCardUiState(
    val title: String,
    val headerContent: @Composable ColumnScope.() -> Unit = {},
    val showHeaderContent: Boolean = false,
    val endStatusContent: @Composable () -> Unit = {},
    val showEndStatusContent: Boolean = false,
    @DrawableRes val iconResourceId: Int = 0,
    val metadata: List<DataCardMetadata> = listOf(),
    val actionLabels: List<String> = listOf(),
    val buttons: List<DataCardButton> = listOf(),
)
