/*
 * Holds ready-made composable lambdas for a profile card: a fixed sample card, a version of it
 * wrapped in a Surface, and a white user icon that none of them passes to the card.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R

/**
 * Size is applied before padding, so the 15dp sits inside the 42dp box, leaving a 12dp glyph (42 −
 * 2×15); null contentDescription marks it decorative.
 */
val profileCardUserIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_user_solid),
        modifier = Modifier
            .size(42.dp)
            .padding(15.dp),
        tint = colorResource(id = R.color.white),
        contentDescription = null
    )
}

/**
 * Passes only a fixed name and subtitle to ProfileCard.
 */
val profileCardSample: @Composable () -> Unit = {
    ProfileCard(
        name = "Dr. John Doe",
        subtitle = "Family Physician"
    )
}

/**
 * Surface supplies the theme's surface background and content color around profileCardSample.
 */
val profileCardSampleOnSurface: @Composable () -> Unit = {
    Surface(content = profileCardSample)
}
