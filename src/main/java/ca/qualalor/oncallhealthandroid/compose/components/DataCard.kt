/*
 * Renders a DataCardUiState as a rounded card, top to bottom: an optional header slot, and a title
 * row with an optional icon. Then come an optional end-status slot, one row per metadata entry, a
 * row of red action labels, and finally the buttons in list order. Each metadata entry is drawn by
 * DataCardMetadataRow. That row becomes tappable on its own when it has a headerClickAction. The
 * whole card is tappable only when clickable is true.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * Card showing a titled record: optional icon and header content, an end status, metadata rows,
 * action labels and buttons. When [clickable], tapping the card runs [onClick].
 */
@Composable
fun DataCard(
    uiState: DataCardUiState,
    modifier: Modifier = Modifier,
    clickable: Boolean = true,
    onClick: () -> Unit = {}
) {
    // When clickable is false the modifier passes through unchanged, so onClick never runs.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .let { if (clickable) it.clickable(onClick = onClick) else it },
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, colorResource(R.color.stroke)),
        backgroundColor = colorResource(R.color.cardsInput),
        elevation = 8.dp
    ) {
        // spacedBy puts 12dp only between children that are actually emitted, so a skipped section
        // leaves no extra gap.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (uiState.showHeaderContent) {
                // headerContent is given this Column's scope as its receiver, so it can use
                // Column-scoped modifiers.
                uiState.headerContent(this)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An iconResourceId of 0 means no icon, since Android never assigns 0 to a
                // resource.
                if (uiState.iconResourceId != 0) {
                    Icon(
                        painter = painterResource(uiState.iconResourceId),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(20.dp),
                        tint = MaterialTheme.colors.primary
                    )
                }
                // weight(1f) gives the title all the width left after the optional icon, so long
                // titles wrap rather than push past the card edge.
                Text(
                    text = uiState.title,
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.text),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            if (uiState.showEndStatusContent) {
                uiState.endStatusContent()
            }
            // Rows are drawn in list order. An empty metadata list adds nothing.
            for (row in uiState.metadata) {
                DataCardMetadataRow(row)
            }
            // The label row is emitted only when there are labels, so an empty list adds no 12dp
            // gap.
            if (uiState.actionLabels.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (label in uiState.actionLabels) {
                        Text(
                            text = label,
                            modifier = Modifier
                                .background(colorResource(R.color.lightRed), RoundedCornerShape(4.dp))
                                .padding(vertical = 4.dp, horizontal = 8.dp),
                            color = colorResource(R.color.darkRed),
                            fontSize = 13.sp
                        )
                    }
                }
            }
            // Buttons stack vertically in list order. hasPrimaryStyle chooses between the filled
            // PrimaryButton and an outlined button.
            for (button in uiState.buttons) {
                if (button.hasPrimaryStyle) {
                    // A null leadingIcon is passed as 0. The button is always enabled.
                    PrimaryButton(
                        text = button.text,
                        iconResourceId = button.leadingIcon ?: 0,
                        enabled = true,
                        onClick = button.onButtonClick
                    )
                } else {
                    // The outlined variant is stretched to the full card width.
                    OutlinedButton(
                        onClick = button.onButtonClick,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The icon is drawn only when leadingIcon is set, and its 4dp end padding
                        // separates it from the text.
                        button.leadingIcon?.let {
                            Icon(
                                painter = painterResource(it),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = 4.dp)
                                    .size(17.dp)
                            )
                        }
                        Text(text = button.text, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/**
 * Lays out one metadata entry. A weighted column on the left holds the title, an optional alert
 * dot, the value and an optional hint. An optional trailing icon sits on the right.
 */
@Composable
private fun DataCardMetadataRow(row: DataCardMetadata) {
    // With no headerClickAction the row is not clickable. When the action is set, the whole row
    // reacts to taps, not just the title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .let { m -> row.headerClickAction?.let { m.clickable(onClick = it) } ?: m },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) takes the width left after the trailing icon, so the icon stays pinned to the
        // end.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = row.title, color = colorResource(R.color.minimum), fontSize = 13.sp)
                // hasActionRequired adds an 8dp circle in the alert colour right after the title.
                if (row.hasActionRequired) {
                    Box(
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(8.dp)
                            .background(colorResource(R.color.alert), CircleShape)
                    )
                }
            }
            Text(text = row.value, color = colorResource(R.color.text), fontSize = 15.sp)
            // The hint is shown only when it is not null. isHintError switches its colour from
            // minimum to alert.
            row.hint?.let {
                Text(
                    text = it,
                    color = colorResource(if (row.isHintError) R.color.alert else R.color.minimum),
                    fontSize = 13.sp
                )
            }
        }
        row.trailingIcon?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colors.primary
            )
        }
    }
}
