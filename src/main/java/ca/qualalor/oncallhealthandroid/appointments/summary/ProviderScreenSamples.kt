/*
 * Provides preview content for ProviderScreen and the row content for a schedule-appointment
 * button. The previews come in pairs. Each pair shows the screen bare and again inside a Material
 * Surface, so the same arguments can be compared with and without the Surface's background and
 * content colour. One pair passes a short name and title and turns on showGetAppointmentButton.
 * The other passes a very long name, a long title and a multi-paragraph bio.
 */
package ca.qualalor.oncallhealthandroid.appointments.summary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * The RowScope receiver lets this lambda be passed as the content of a Row-based composable such
 * as a Material Button, which places the Text and the Icon side by side in that order. Padding
 * comes before size in the modifier chain, so the icon takes 24.dp of width: an 8.dp gap plus a
 * 16.dp square. contentDescription is null, so accessibility services skip the icon and the text
 * alone labels the control.
 */
internal val scheduleAppointmentButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.schedule_appointment),
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold
    )
    Icon(
        painterResource(id = R.drawable.ic_external_link_alt),
        contentDescription = null,
        modifier = Modifier
            .padding(start = 8.dp)
            .size(16.dp)
    )
}

/**
 * Only the name, the title and showGetAppointmentButton are passed by name. Any other
 * ProviderScreen parameters take their declared defaults.
 */
internal val providerScreenPreviewContent: @Composable () -> Unit = {
    ProviderScreen(
        getName = "Dr. Jordan Ellery",
        getTitle = "MSW, RSW, Phys.D",
        showGetAppointmentButton = true
    )
}

/**
 * Uses the same arguments as providerScreenPreviewContent, wrapped in a Surface so the screen
 * takes the Surface's theme background and content colour.
 */
internal val providerScreenSurfacePreviewContent: @Composable () -> Unit = {
    Surface {
        ProviderScreen(
            getName = "Dr. Jordan Ellery",
            getTitle = "MSW, RSW, Phys.D",
            showGetAppointmentButton = true
        )
    }
}

/**
 * showGetAppointmentButton is not passed, so the default declared by ProviderScreen applies. The
 * bio's paragraphs are separated by "\n\n".
 */
internal val providerScreenLongTextPreviewContent: @Composable () -> Unit = {
    ProviderScreen(
        getName = "Dr. Salvador Domingo Felipe Jacinto Dalí i Domènech",
        getTitle = "very.long.provider.address@mail.example",
        getBio = "Jordan Ellery, MSW, RSW, Phys.D, Mindfulness Professional, and CEO of Clearwater Partners, does groundbreaking work with organizations, individuals, and families and children. \n\nAs an expert in leadership and emotional competence, she has been consulted by researchers in several countries, and her unique and highly effective leadership, mindfulness, conflict management, and emotional competence tools have been downloaded thousands of times by professionals all over the world. Dr. Harlow is adept at working with organizations, groups, individuals, and families to use the Clearwater Partners Mindfulness Model - awareness, acceptance, compassion, and balance - to build productive relationships and systems. \n\nLearn more about her work at clearwaterpartners.example. Whether you are looking for effective, sustainable ways to improve your organization's health or your own well-being, Dr. Harlow has the experience and tools to facilitate positive growth and change."
    )
}

/**
 * This is the Surface counterpart of providerScreenLongTextPreviewContent. Its strings are
 * duplicated rather than shared, so a change to one copy must be repeated in the other to keep the
 * two previews matching.
 */
internal val providerScreenLongTextSurfacePreviewContent: @Composable () -> Unit = {
    Surface {
        ProviderScreen(
            getName = "Dr. Salvador Domingo Felipe Jacinto Dalí i Domènech",
            getTitle = "very.long.provider.address@mail.example",
            getBio = "Jordan Ellery, MSW, RSW, Phys.D, Mindfulness Professional, and CEO of Clearwater Partners, does groundbreaking work with organizations, individuals, and families and children. \n\nAs an expert in leadership and emotional competence, she has been consulted by researchers in several countries, and her unique and highly effective leadership, mindfulness, conflict management, and emotional competence tools have been downloaded thousands of times by professionals all over the world. Dr. Harlow is adept at working with organizations, groups, individuals, and families to use the Clearwater Partners Mindfulness Model - awareness, acceptance, compassion, and balance - to build productive relationships and systems. \n\nLearn more about her work at clearwaterpartners.example. Whether you are looking for effective, sustainable ways to improve your organization's health or your own well-being, Dr. Harlow has the experience and tools to facilitate positive growth and change."
        )
    }
}
