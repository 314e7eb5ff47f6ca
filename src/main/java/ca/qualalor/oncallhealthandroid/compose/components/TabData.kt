package ca.qualalor.oncallhealthandroid.compose.components

/**
 * One tab of the [Header]: its title, whether it is the selected one, an optional badge count
 * (shown when above 0) and the action run on tap.
 */
data class TabData(
    val title: String,
    val isSelected: Boolean = false,
    val badgeCount: Int = 0,
    val onClick: () -> Unit
)
