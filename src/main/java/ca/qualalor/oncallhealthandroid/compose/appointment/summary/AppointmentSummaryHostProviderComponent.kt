/*
 * Shows the appointment summary card naming the host provider as one bold label inside a rounded,
 * bordered surface. The Loadable overload turns a loaded Participant into a display name and hands
 * it to the String overload.
 */
package ca.qualalor.oncallhealthandroid.compose.appointment.summary

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.models.Loadable
import ca.qualalor.oncallhealthandroid.models.Participant

@Composable
fun AppointmentSummaryHostProviderComponent(
    name: String,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = colorResource(id = R.color.disabledBackground),
        border = BorderStroke(width = 1.dp, color = colorResource(id = R.color.stroke))
    ) {
        // The label is the name followed by the localized provider text in parentheses, inset 16dp
        // from the border.
        Text(
            text = "${name} (${stringResource(id = R.string.provider)})",
            modifier = Modifier.padding(16.dp),
            color = colorResource(id = R.color.minimum),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
/**
 * The provider card for a participant being loaded: the participant's name once loaded, nothing
 * while loading or after a failure.
 */
@Composable
fun AppointmentSummaryHostProviderComponent(
    participant: Loadable<Participant>,
    modifier: Modifier = Modifier,
) {
    // Anything other than Success, such as loading or a failure, returns before emitting UI, so no
    // card is drawn at all.
    val loaded = (participant as? Loadable.Success<Participant>)?.value ?: return
    // Null name parts are dropped before joining, so firstName "Sam" with a null lastName gives
    // "Sam". When both are null the joined text is blank and the participant's name field is used
    // instead.
    val name = listOfNotNull(loaded.firstName, loaded.lastName).joinToString(" ").ifBlank { loaded.name }
    AppointmentSummaryHostProviderComponent(name = name, modifier = modifier)
}

/**
 * The two previews show the same card in the default mode and in night mode.
 */
@Preview(showSystemUi = true)
@Preview(showSystemUi = true, uiMode = UI_MODE_NIGHT_YES )
@Composable
fun AppointmentSummaryHostProviderComponentPreview() = PreviewTheme {
    AppointmentSummaryHostProviderComponent(
        name = "Alex Example"
    )
}
