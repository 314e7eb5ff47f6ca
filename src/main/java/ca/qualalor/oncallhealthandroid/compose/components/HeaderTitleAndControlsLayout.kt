/*
 * Lays out a screen header inside a caller's ConstraintLayout: an optional back button at the
 * start, a bold title, and a row of icon buttons followed by an optional profile picture at the
 * end. The class is built with the scope and the header content, then called like a composable
 * through invoke, which emits all pieces into that shared scope. The title is constrained between
 * the start side and the trailing row, so it can only use the width the controls leave.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

class HeaderTitleAndControlsLayout(private val layoutScope: ConstraintLayoutScope, private val changed: Int,
                                   private val onHelpersChanged: () -> Unit,
                                   private val backButton: HeaderIconButton?,
                                   private val title: String,
                                   private val iconTint: Color,
                                   private val iconButtons: List<HeaderIconButton>,
                                   private val profilePicture: ProfilePictureData?
) {
    @Composable
    operator fun invoke() = with(layoutScope) {
        // Clears references and helpers left in the scope from an earlier composition, so the refs
        // created next start fresh each time invoke runs.
        reset()
        // The back button constrains against titleRef before the title itself is laid out; refs
        // are only identifiers, so this order is allowed.
        val (backButtonRef, titleRef, rowButtonsRef) = createRefs()
        if(backButton != null) {
            IconButton(
                onClick = backButton.onClick,
                modifier= Modifier
                    .constrainAs(backButtonRef) {
                        start.linkTo(parent.start)
                        // Linking both top and bottom to the title centers the back button
                        // vertically on the title rather than on the whole header.
                        top.linkTo(titleRef.top)
                        bottom.linkTo(titleRef.bottom)
                    }

            ) {
                Icon(
                    painter = painterResource(id = backButton.iconResourceId),
                    null,
                    modifier = Modifier.size(32.dp),
                    tint = iconTint,
                )
            }
        } else {
            // Invisible anchor keeping the title's start constraint in place
            Box(
                Modifier
                    .constrainAs(backButtonRef) {
                        start.linkTo(parent.start, margin = 1.dp)
                        end.linkTo(parent.start, margin = 1.dp)
                        bottom.linkTo(parent.bottom)
                        top.linkTo(parent.top)
                    }
            )
        }
        Text(
            text = title,
            modifier = Modifier
                .constrainAs(titleRef) {
                    // With no back button the title starts at the parent edge instead.
                    if (backButton != null) start.linkTo(backButtonRef.end)
                    else start.linkTo(parent.start)
                    end.linkTo(rowButtonsRef.start)
                    // The title wraps its text but never grows past the space between its start
                    // and the row, so a long title uses up to two lines and then ends in an
                    // ellipsis.
                    width = Dimension.preferredWrapContent
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            ,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Row(
            modifier = Modifier.constrainAs(rowButtonsRef) {
                // The row is pinned to the end edge and centered vertically in the header.
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Every icon button gets a 12dp spacer before it, so there is also a gap before the
            // first one; two buttons plus a profile picture give three gaps.
            iconButtons.forEach { iconButton ->
                Spacer(modifier = Modifier.padding(start = 12.dp))
                IconButton(
                    onClick = iconButton.onClick
                ) {
                    Icon(
                        painter = painterResource(id = iconButton.iconResourceId),
                        null,
                        modifier = Modifier.size(32.dp),
                        tint = iconTint
                    )
                }
            }
            // The profile picture always comes last in the row, after its own 12dp gap.
            if(profilePicture != null) {
                Spacer(modifier = Modifier.padding(start = 12.dp))
                ProfilePictureSmall(
                    profilePicture.photoUrl,
                    initials = profilePicture.initials,
                    onClick = profilePicture.onClick
                )
            }
        }
    }
}
