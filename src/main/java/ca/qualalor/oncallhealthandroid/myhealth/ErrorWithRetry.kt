/*
 * Shows a full-size, centered error state made of a warning icon, a fixed bold heading, an
 * optional subtitle and a retry button. The caller supplies only the subtitle text and the retry
 * callback. Everything else comes from app resources, and the previews render the screen inside
 * PreviewTheme.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme

/**
 * onRetryClick defaults to a no-op, so the button still appears and can be tapped but does nothing
 * unless a handler is passed. The caller's modifier is extended with fillMaxSize, so the column
 * takes all the space its parent allows.
 */
@Composable
fun ErrorWithRetry(
    subtitle: String,
    modifier: Modifier = Modifier,
    onRetryClick: () -> Unit = {},
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the icon as decorative, so the heading text is what
        // accessibility services announce.
        Icon(
            painter = painterResource(id = R.drawable.ic_exclamation_circle),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = colorResource(id = R.color.warning)
        )

        Text(
            text = stringResource(id = R.string.error_has_occurred),
            modifier = Modifier
                .padding(top = 16.dp),
            color = colorResource(id = R.color.text),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // A subtitle that is empty or only whitespace, such as "  ", skips this Text entirely, so
        // no blank line appears between the heading and the button.
        if (subtitle.isNotBlank()) {
            Text(
                text = subtitle,
                color = colorResource(id = R.color.text),
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }

        Button(
            onClick = onRetryClick,
            modifier = Modifier
                .padding(top = 16.dp)
        ) {
            Text(
                stringResource(id = R.string.retry),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Two stacked Preview annotations render the same composable twice, once in the default mode and
 * once in night mode.
 */
@Preview(
    showBackground = true,
    showSystemUi = true,
)
@Preview(
    name = "dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true,
    showSystemUi = true,
)
@Composable
fun PreviewErrorWithRetry() {
    PreviewTheme {
        ErrorWithRetry(subtitle = "Server didn't respond")
    }
}
