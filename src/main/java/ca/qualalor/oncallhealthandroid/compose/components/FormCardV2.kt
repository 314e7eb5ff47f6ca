/*
 * Maps a Form onto a DataCardUiState and passes it to DataCard. The result is a card with the
 * form's title, its assignment date and provider, its response and signature requirements as
 * labels, and an edit button. Both the card and the button report the form's id through
 * onFormClick, so the caller gets the same event either way. A preview builds a form at a fixed
 * date to show the layout.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.helpers.getFormattedDate
import ca.qualalor.oncallhealthandroid.helpers.getRequireResponseTextRes
import ca.qualalor.oncallhealthandroid.helpers.getRequireSignatureTextRes
import com.qualalor.oncallformkit.models.Form
import java.util.Calendar

/**
 * These fix the preview form's creation date so the card always shows the same date; MONTH uses
 * Calendar's zero-based JANUARY.
 */
private const val YEAR = 2023
private const val MONTH = Calendar.JANUARY
private const val DAY = 10
private const val HOUR = 16
private const val MINUTE = 0
private const val SECOND = 42

@Composable
fun FormCardV2(
    form: Form,
    modifier: Modifier = Modifier,
    onFormClick: (Int) -> Unit = {}
) {
    DataCard(
        onClick = { onFormClick(form.id) },
        uiState = DataCardUiState(
            title = form.title,
            iconResourceId = R.drawable.ic_info_circle,
            metadata = listOf(
                DataCardMetadata(
                    title = stringResource(R.string.ocf_assigned_on),
                    value = form.createdAt?.getFormattedDate() ?: ""
                ),
                DataCardMetadata(
                    title = stringResource(R.string.assigned_by),
                    value = form.providerName ?: ""
                ),
            ),
            actionLabels = listOfNotNull(
                form.getRequireResponseTextRes()?.let { stringResource(it) },
                form.getRequireSignatureTextRes()?.let { stringResource(it) }
            ),
            buttons = listOf(
                DataCardButton(
                    text = stringResource(R.string.edit_form),
                    onButtonClick = { onFormClick(form.id) }
                )
            )
        ),
        modifier = modifier
    )
}

@Preview
@Composable
fun PreviewFormCard() {
    PreviewTheme {
        FormCardV2(
            form = Form(
                createdAt = Calendar.getInstance().apply {
                    set(YEAR, MONTH, DAY, HOUR, MINUTE, SECOND)
                }.time,
                requiresOnCallProviderSignature = true,
                requiresResponse = true,
            )
        )
    }
}
