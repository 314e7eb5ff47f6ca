/*
 * Composable help screen with no state of its own: a header with a back button sits over two
 * tappable rows, each followed by a divider. The header and each row hand their taps straight to
 * the caller's lambdas.
 */
package ca.qualalor.oncallhealthandroid.help

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.ui.theme.OCTextStyles

/**
 * The help screen: a back button, the app tutorial and the clinic's support.
 */
@Composable
fun HelpScreen(
    onBack: () -> Unit,
    onAppTutorial: () -> Unit,
    onSupport: () -> Unit
) {
    // The column fills the screen, so the rows stack under the header from the top.
    Column(modifier = Modifier.fillMaxSize()) {
        Header(
            title = stringResource(R.string.help),
            backButton = HeaderIconButton(stringResource(R.string.back), Icons.Filled.ArrowBackIosNew, onBack)
        )
        HelpRow(stringResource(R.string.app_tutorial), onAppTutorial)
        Divider()
        HelpRow(stringResource(R.string.contact_support), onSupport)
        Divider()
    }
}

/**
 * One full-width tappable row of text in the normal style.
 */
@Composable
private fun HelpRow(label: String, onClick: () -> Unit) {
    // Clickable comes before padding, so the whole padded row takes the tap, not just the text.
    Text(
        text = label,
        style = OCTextStyles.normal,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp)
    )
}
