/*
 * Draws a screen header that shows one of two layouts, chosen by showFilter: a filter row with a
 * text field and a cancel button, or a title row with optional tabs below it. The caller owns the
 * filter state. filterText and showFilter come in as parameters, and edits and cancel are only
 * reported back through onFilterTextChange and onShowFilterChange, so the caller must update its
 * own state for the header to change. TitleAndControls uses a ConstraintLayout with a back button
 * on the left, the title in the middle and a right-aligned row of icon buttons and profile
 * picture. The preview functions render sample setups of each layout.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import com.qualalor.oncallformkit.compose.OCTextField

/**
 * Header shown at the top of a screen, with an optional back button, icon buttons, a profile
 * picture and tabs. When [showFilter] is set, a filter field replaces the title and tabs.
 *
 * @param title Name of the screen
 * @param backButton An optional back navigation button
 * @param iconButtons Icon buttons shown at the top of the screen
 * @param profilePicture The user's profile picture
 * @param tabData Tabs shown below the title; no tabs are shown when the list is empty
 * @param backgroundColor The background color of the header.
 * @param iconTint The color of the icons
 */
@Composable
fun Header(
    title: String = "",
    backButton: HeaderIconButton? = null,
    iconButtons: List<HeaderIconButton> = emptyList(),
    profilePicture: ProfilePictureData? = null,
    tabData: List<TabData> = emptyList(),
    backgroundColor: Color = colorResource(R.color.background),
    iconTint: Color = MaterialTheme.colors.primary,
    filterPlaceholderRes: Int = R.string.search_appointments,
    placeholder: String? = null,
    filterText: String = "",
    onFilterTextChange: (String) -> Unit = {},
    showFilter: Boolean = false,
    onShowFilterChange: (Boolean) -> Unit = {}
) {
    // The Surface paints backgroundColor behind both layouts, including the bottom spacer.
    Surface(
        color = backgroundColor
    ) {
        Column {
            // In filter mode, title, backButton, iconButtons, profilePicture and tabData are all
            // ignored, so no back button or tabs are shown while filtering.
            if (showFilter) {
                // Both filterPlaceholderRes and placeholder are passed on unchanged, and
                // OCTextField receives each of them.
                Filter(
                    filterPlaceholderRes = filterPlaceholderRes,
                    placeholder = placeholder,
                    filterText = filterText,
                    onFilterTextChange = onFilterTextChange,
                    onShowFilterChange = onShowFilterChange
                )
            } else {
                TitleAndControls(
                    title = title,
                    backButton = backButton,
                    iconButtons = iconButtons,
                    iconTint = iconTint,
                    profilePicture = profilePicture
                )
                // An empty list skips Tabs entirely, so its 4dp top padding and 16dp leading
                // spacer are not added either.
                if (tabData.isNotEmpty()) {
                    Tabs(tabData)
                }
            }
            // An empty Spacer with 8dp top padding is 8dp tall, so this adds a bottom gap in both
            // modes.
            Spacer(
                modifier = Modifier.padding(top = 8.dp)
            )
        }
    }
}

/**
 * The text field stretches from the left edge up to the cancel button. Cancel only reports false
 * through onShowFilterChange and does not clear filterText.
 */
@Composable
private fun Filter(
    @StringRes filterPlaceholderRes: Int = R.string.search_appointments,
    placeholder: String? = null,
    filterText: String = "",
    onFilterTextChange: (String) -> Unit = {},
    onShowFilterChange: (Boolean) -> Unit = {}
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // Both references must exist before either constraint block runs, because the field's end
        // links to the button and the button centers on the field.
        val (textField, button) = createRefs()
        OCTextField(
            modifier = Modifier.constrainAs(textField) {
                start.linkTo(parent.start)
                end.linkTo(button.start)
                centerVerticallyTo(parent)
                // fillToConstraints sizes the field to the space between the parent start and the
                // button start, so the field shrinks to fit however wide the localized cancel
                // label is.
                width = Dimension.fillToConstraints
            },
            value = filterText,
            onValueChange = { onFilterTextChange(it) },
            placeholder = filterPlaceholderRes,
            placeholderText = placeholder,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        )
        TextButton(
            onClick = { onShowFilterChange(false) },
            modifier = Modifier.constrainAs(button) {
                end.linkTo(parent.end)
                // The button is centered on the text field rather than the parent, so the two line
                // up vertically even if the field is taller than the button.
                centerVerticallyTo(textField)
            }
        ) {
            // Uses the platform's own localized cancel string, not an app resource.
            Text(text = stringResource(id = android.R.string.cancel))
        }
    }
}

/**
 * Lays out back button, title and controls in one row. The title takes whatever width is left
 * between the back button and the trailing controls.
 */
@Composable
private fun TitleAndControls(
    title: String,
    backButton: HeaderIconButton? = null,
    iconButtons: List<HeaderIconButton> = emptyList(),
    iconTint: Color = MaterialTheme.colors.primary,
    profilePicture: ProfilePictureData? = null
) {
    // Icon buttons are laid out without the enforced minimum touch target size
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false
    ) {
        // The 16dp horizontal padding matches the 16dp leading spacer in Tabs, so the title and
        // the first tab start at the same x position.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            val (backRef, titleRef, controlsRef) = createRefs()
            // backRef is always created, but it is only attached when a back button exists. The
            // title constraint below checks the same condition so it never links to an unused
            // reference.
            if (backButton != null) {
                IconButton(
                    onClick = backButton.onClick,
                    modifier = Modifier.constrainAs(backRef) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                ) {
                    // Both the back icon and the other icons use iconTint, so all header icons
                    // share one color.
                    Icon(
                        painter = backButton.painter(),
                        contentDescription = backButton.description,
                        tint = iconTint
                    )
                }
            }
            Text(
                text = title,
                style = MaterialTheme.typography.h5,
                modifier = Modifier.constrainAs(titleRef) {
                    // Without a back button the title starts at the parent's edge
                    start.linkTo(if (backButton != null) backRef.end else parent.start)
                    // With fillToConstraints, the title ends at the controls row. A long title
                    // wraps onto more lines instead of running under the icons, as
                    // PreviewHeaderLongTitle shows.
                    end.linkTo(controlsRef.start)
                    centerVerticallyTo(parent)
                    width = Dimension.fillToConstraints
                }
            )
            // The controls row is anchored to the right and sized by its content, so adding
            // buttons takes width away from the title.
            Row(
                modifier = Modifier.constrainAs(controlsRef) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
            ) {
                // Buttons are drawn left to right in list order. An empty list leaves only the
                // profile picture, if any.
                for (iconButton in iconButtons) {
                    IconButton(onClick = iconButton.onClick) {
                        Icon(
                            painter = iconButton.painter(),
                            contentDescription = iconButton.description,
                            tint = iconTint
                        )
                    }
                }
                // The profile picture is always the rightmost control. Its composable is drawn as
                // given, without iconTint.
                if (profilePicture != null) {
                    IconButton(onClick = profilePicture.onClick) {
                        profilePicture.picture()
                    }
                }
            }
        }
    }
}

/**
 * Shows the tabs as a row that scrolls sideways when they are wider than the screen.
 */
@Composable
private fun Tabs(tabData: List<TabData> = emptyList()) {
    // The remembered scroll state keeps the scroll position when the header recomposes.
    val state = rememberScrollState()
    // horizontalScroll comes before fillMaxWidth, so the visible row spans the full width while
    // its content scrolls once the tabs overflow.
    Row(
        modifier = Modifier
            .horizontalScroll(state)
            .fillMaxWidth()
            .padding(top = 4.dp)
    ) {
        // The 16dp leading gap is a Spacer inside the scrolling content, so it scrolls away with
        // the tabs instead of staying fixed.
        Spacer(modifier = Modifier.padding(start = 16.dp))
        for (data in tabData) {
            // Every tab, including the last, gets 8dp end padding, so there is also an 8dp
            // trailing gap when fully scrolled.
            Tab(tabData = data, modifier = Modifier.padding(end = 8.dp))
        }
    }
}

/**
 * Previews the title row with every control and no tabs.
 */
@Preview
@Composable
fun PreviewHeader() {
    PreviewTheme {
        Header(
            title = "My Account",
            backButton = HeaderIconButton("Back", Icons.Filled.ArrowBackIosNew) { },
            iconButtons = listOf(
                HeaderIconButton("Notifications", Icons.Filled.Notifications) { },
                HeaderIconButton("Chat", Icons.Filled.Chat) { }
            ),
            profilePicture = ProfilePictureData(
                description = "Alex Sample",
                picture = {
                    Image(
                        imageVector = Icons.Filled.Person,
                        contentDescription = "Alex Sample",
                        modifier = Modifier.size(38.dp)
                    )
                }
            ) { },
        )
    }
}

/**
 * Previews the same controls with a row of two tabs below.
 */
@Preview
@Composable
fun PreviewHeaderWithTabs() {
    PreviewTheme {
        Header(
            title = "My Account",
            backButton = HeaderIconButton("Back", Icons.Filled.ArrowBackIosNew) { },
            iconButtons = listOf(
                HeaderIconButton("Notifications", Icons.Filled.Notifications) { },
                HeaderIconButton("Chat", Icons.Filled.Chat) { }
            ),
            profilePicture = ProfilePictureData(
                description = "Alex Sample",
                picture = {
                    Image(
                        imageVector = Icons.Filled.Person,
                        contentDescription = "Alex Sample",
                        modifier = Modifier.size(38.dp)
                    )
                }
            ) { },
            tabData = listOf(
                TabData("Appointments", onClick = { }),
                TabData("Conditions", true, onClick = { })
            )
        )
    }
}

/**
 * Previews a title long enough to wrap between the back button and the controls.
 */
@Preview
@Composable
fun PreviewHeaderLongTitle() {
    PreviewTheme {
        Header(
            title = "Very long title will wrap a bit",
            backButton = HeaderIconButton("Back", Icons.Filled.ArrowBackIosNew) { },
            iconButtons = listOf(
                HeaderIconButton("Notifications", Icons.Filled.Notifications) { },
                HeaderIconButton("Chat", Icons.Filled.Chat) { }
            ),
            profilePicture = ProfilePictureData(
                description = "Alex Sample",
                picture = {
                    Image(
                        imageVector = Icons.Filled.Person,
                        contentDescription = "Alex Sample",
                        modifier = Modifier.size(38.dp)
                    )
                }
            ) { },
            tabData = listOf(
                TabData("Appointments", onClick = { }),
                TabData("Conditions", true, onClick = { })
            )
        )
    }
}

/**
 * Without a back button, the title starts at the left padding edge.
 */
@Preview
@Composable
fun PreviewHeaderWithProfile() {
    PreviewTheme {
        Header(
            title = "My Account",
            profilePicture = ProfilePictureData(
                description = "Alex Sample",
                picture = {
                    Image(
                        imageVector = Icons.Filled.Person,
                        contentDescription = "Alex Sample",
                        modifier = Modifier.size(38.dp)
                    )
                }
            ) { },
            tabData = listOf(
                TabData("Appointments", onClick = { }),
                TabData("Conditions", true, onClick = { })
            )
        )
    }
}

/**
 * Previews filter mode with all defaults: empty filterText, a null placeholder and the
 * search_appointments placeholder resource.
 */
@Preview
@Composable
fun PreviewHeaderInSearchMode() {
    PreviewTheme{
        Header(
            showFilter = true
        )
    }
}
