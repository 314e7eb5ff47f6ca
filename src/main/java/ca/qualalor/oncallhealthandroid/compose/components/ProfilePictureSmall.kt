/*
 * Draws a 38 dp circular avatar: a photo loaded with Coil, or a primary-coloured circle with white
 * initials. Both branches share one modifier chain, so the photo and the fallback have the same
 * size, shape and tap behaviour. The choice is made on every composition from the painter's
 * current state, so the avatar switches from initials to photo once the load succeeds.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

/**
 * Small round avatar (38dp): the photo at [photoUrl] once loaded, the [initials] until then or
 * when there is no photo.
 */
@Composable
fun ProfilePictureSmall(photoUrl: String, initials: String, onClick: (() -> Unit)? = null) {
    // Clip comes before clickable, so the click ripple stays inside the circle. Without onClick
    // the avatar gets no click handling.
    val modifier = Modifier
        .size(38.dp)
        .clip(CircleShape)
        .let { if (onClick != null) it.clickable(onClick = onClick) else it }
    // An empty URL is passed as null, so no image load is attempted.
    val painter = rememberAsyncImagePainter(photoUrl.ifEmpty { null })
    // The initials show while the image loads, after an error and for an empty URL.
    if (photoUrl.isNotEmpty() && painter.state is AsyncImagePainter.State.Success) {
        Image(
            painter = painter,
            contentDescription = initials,
            modifier = modifier,
            contentScale = ContentScale.Crop
        )
    } else {
        Box(
            modifier = modifier.background(MaterialTheme.colors.primary),
            contentAlignment = Alignment.Center
        ) {
            Text(text = initials, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** Sample avatar without a photo, showing initials. */
val profilePictureSmallSample: @Composable () -> Unit = {
    ProfilePictureSmall("", "AS")
}

/**
 * Surface supplies the theme's surface background and content color around
 * profilePictureSmallSample.
 */
val profilePictureSmallSampleOnSurface: @Composable () -> Unit = {
    Surface(content = profilePictureSmallSample)
}
