/*
 * Renders one TabData as a clickable chip. A single isSelected flag sets three values together. A
 * selected tab gets a primary fill, white text and no border. An unselected tab gets a transparent
 * fill, primary text and a 1 dp border in the stroke colour. The Surface takes the tab's onClick,
 * so the whole chip is the tap target.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * A tab drawn as a rounded chip: filled with the primary colour when selected, outlined otherwise,
 * with a [Badge] after the title when [TabData.badgeCount] is above 0.
 */
@Composable
fun Tab(tabData: TabData, modifier: Modifier = Modifier) {
    // Read once and used for both the selected fill and the unselected text colour.
    val primary = MaterialTheme.colors.primary
    Surface(
        onClick = tabData.onClick,
        modifier = modifier,
        shape = RoundedCornerShape(18.dp),
        color = if (tabData.isSelected) primary else Color.Transparent,
        border = if (tabData.isSelected) null else BorderStroke(1.dp, colorResource(R.color.stroke))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = tabData.title,
                color = if (tabData.isSelected) Color.White else primary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Zero and negative counts hide the badge. For example, badgeCount 3 adds a Badge 6 dp
            // after the title, while badgeCount 0 shows only the title.
            if (tabData.badgeCount > 0) {
                Badge(modifier = Modifier.padding(start = 6.dp), badgeCount = tabData.badgeCount)
            }
        }
    }
}
