/*
 * Draws a tappable card with a photo thumbnail beside a name and an optional subtitle, and opens a
 * full-screen dialog with the photo enlarged once it has loaded. One Coil image request and one
 * painter feed both the thumbnail and the dialog, so the photo is loaded once and its load state
 * decides what each place shows. A remembered boolean flag links the two: a click on the card sets
 * it only after a successful load, and the close button or a dismiss request clears it.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import coil.Coil
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import coil.size.Size

@Composable
fun ProfileCard(
	name: String,
	modifier: Modifier = Modifier,
	subtitle: String = "",
	photoUrl: String = ""
) {
	val context = LocalContext.current

	// Size.ORIGINAL loads the image at its full dimensions rather than at the 72dp thumbnail size,
	// so the same bitmap still has enough pixels when the dialog stretches it to the full screen
	// width.
	val request = ImageRequest.Builder(context)
		.data(photoUrl)
		.size(Size.ORIGINAL)
		.scale(Scale.FIT)
		.crossfade(true)
		.build()

	val painter = rememberAsyncImagePainter(request, imageLoader = Coil.imageLoader(context))
	// remember keeps the flag across recompositions, so the dialog stays open while the card
	// redraws; the flag starts false each time the card enters composition.
	var showEnlargedImage by remember { mutableStateOf(false) }

	if (showEnlargedImage) {
		// Turning off usePlatformDefaultWidth lets the dialog content span the whole screen width
		// instead of the platform's narrower default dialog width.
		Dialog(
			onDismissRequest = { showEnlargedImage = false },
			properties = DialogProperties(usePlatformDefaultWidth = false)
		) {
			Surface(
				modifier = Modifier.fillMaxSize(),
				color = colorResource(id = R.color.text)
			) {
				Column(
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Header(
						iconButtons = listOf(
							HeaderIconButton(
								drawableResId = R.drawable.ic_close,
								onClick = { showEnlargedImage = false }
							)
						),
						backgroundColor = colorResource(id = R.color.text),
						iconTint = colorResource(id = R.color.white)
					)

					// Without this check the dialog would show only the dark background and the
					// close header.
					if (painter.state is AsyncImagePainter.State.Success) {
						Image(
							painter = painter,
							contentDescription = null,
							modifier = Modifier
								.padding(top = 150.dp)
								.padding(horizontal = 16.dp)
								.clip(RoundedCornerShape(38.dp))
								.fillMaxWidth(),
							contentScale = ContentScale.FillWidth
						)
					}
				}
			}
		}
	}

	// The click does nothing until the painter reaches Success, so a photo that is still loading
	// or failed to load never opens an empty dialog.
	Surface(
		onClick = { if (painter.state is AsyncImagePainter.State.Success) showEnlargedImage = true },
		modifier = modifier,
		shape = RoundedCornerShape(12.dp),
		color = colorResource(id = R.color.cardsInput),
		border = BorderStroke(1.dp, color = colorResource(id = R.color.stroke)),
		elevation = 8.dp
	) {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(16.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			// Empty, Loading and Error all draw the same 72dp grey box, so the text column keeps
			// the same position whether or not the photo arrives.
			when (painter.state) {
				is AsyncImagePainter.State.Empty, is AsyncImagePainter.State.Loading, is AsyncImagePainter.State.Error -> {
					Surface(
						modifier = Modifier.size(72.dp),
						shape = RoundedCornerShape(8.dp),
						color = colorResource(id = R.color.stroke)
					) {

					}
				}
				is AsyncImagePainter.State.Success -> {
					Image(
						painter = painter,
						contentDescription = null,
						modifier = Modifier
							.clip(RoundedCornerShape(8.dp))
							.size(72.dp),
						contentScale = ContentScale.FillWidth
					)
				}
			}
			Column(
				modifier = Modifier.padding(start = 16.dp),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				Text(
					text = name,
					color = colorResource(id = R.color.text),
					fontSize = 17.sp,
					fontWeight = FontWeight.SemiBold
				)

				// An empty subtitle, which is the default, leaves out the second line entirely
				// instead of drawing a blank Text.
				if (subtitle.isNotEmpty()) {
					Text(
						text = subtitle,
						color = colorResource(id = R.color.minimum),
						fontSize = 13.sp
					)
				}
			}
		}
	}
}

@Preview
@Composable
fun PreviewProfileCard() {
	PreviewTheme {
		// No photoUrl is passed, so the preview runs with the default empty URL and mainly shows
		// the card's text layout.
		ProfileCard(
			name = "John Doe",
			subtitle = "Nellore"
		)
	}
}
