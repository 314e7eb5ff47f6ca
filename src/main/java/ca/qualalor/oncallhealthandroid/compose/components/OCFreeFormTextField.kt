/*
 * Renders a titled, multi-line text entry that caps input at 300 characters, shows how many
 * characters remain and flags input that is too short. The titled overload stacks a title and
 * subtitle above the bare field overload and forwards the hint, value and callback to it
 * unchanged. The text itself is held by the caller: it passes in value and must feed back what
 * onValueChange delivers. Only the short-input error flag is kept here, in saveable state so it
 * survives recreation.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.max

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.helpers.pluralResource
import ca.qualalor.oncallhealthandroid.compose.ui.theme.OCTextStyles
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme

/**
 * Both the text shown and the text handed to onValueChange are cut to this length, so the caller
 * never receives more than 300 characters from typing.
 */
private const val MAX_CHARACTER_COUNT = 300

/**
 * Used both for the short-input check and as the number formatted into the error message.
 */
const val MIN_CHARACTER_COUNT = 3
/**
 * Contains the title, subtitle and free form text field
 */
@Composable
fun OCFreeFormTextField(title: String, subtitle: String, hint: String, value: String = "", onValueChange: (String) -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = colorResource(id = R.color.text),
            style = OCTextStyles.label
        )

        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(id = R.color.text),
            style = OCTextStyles.sub
        )

        Spacer(modifier = Modifier.padding(top = 8.dp))

        // Hint, value and callback pass straight through to the bare overload, which owns the
        // layout of the field, error and counter.
        OCFreeFormTextField(hint, value, onValueChange)
    }
}

/**
 * The actual free form text field
 */
@Composable
fun OCFreeFormTextField(hint: String, value: String = "", onValueChange: (String) -> Unit = {}) {
    // For a 120-character value this gives 180; for 375 characters it would be -75, so it is
    // clamped to 0, which also switches the counter to the alert colour.
    val characterCount = max(MAX_CHARACTER_COUNT - value.length, 0)
    // Recomputed only when focus leaves the field, so after it is set, typing more text does not
    // clear the message until focus is lost again.
    var showMinCharactersError by rememberSaveable{ mutableStateOf(false) }

    Surface(
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(1.dp, colorResource(R.color.stroke)),
    ) {
        TextField(
            value = value.take(MAX_CHARACTER_COUNT),
            onValueChange = { onValueChange(it.take(MAX_CHARACTER_COUNT)) },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 194.dp)
                .onFocusChanged { focusState ->
                    if (!focusState.hasFocus) {
                        // Empty text is not treated as an error; "99" (2 characters) sets the
                        // flag, while "abc" (3) clears it.
                        showMinCharactersError = value.isNotEmpty() && value.count() < MIN_CHARACTER_COUNT
                    }
                },
            shape = RoundedCornerShape(4.dp),
            textStyle = OCTextStyles.normal,
            placeholder = {
                Text(
                    text = hint,
                    color = colorResource(R.color.minimum),
                    style = OCTextStyles.normal
                )
            },
            colors = TextFieldDefaults.textFieldColors(
                textColor = colorResource(R.color.text),
                backgroundColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            )
        )
    }

    // The message appears below the field and above the counter only while the flag is set.
    if (showMinCharactersError) {
        Text(
            text = stringResource(id = R.string.minimum_chars, MIN_CHARACTER_COUNT),
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(R.color.alert),
            style = OCTextStyles.sub
        )
    }

    // characterCount serves both as the plural selector and as the number formatted into the text.
    Text(
        text = pluralResource(id = R.plurals.characters_remaining, count = characterCount, characterCount),
        modifier = Modifier.padding(top = 8.dp),
        color = colorResource(if (characterCount == 0) R.color.alert else R.color.text),
        style = OCTextStyles.sub
    )
}

/**
 * Shows the field with no value, so the placeholder appears and the counter reads 300.
 */
@Preview
@Composable
fun OCFreeFormTextFieldPreview() {
    PreviewTheme {
        OCFreeFormTextField(
            stringResource(R.string.help_us_feed_the_signals),
            stringResource(R.string.what_challenges_or_obstacles_did_you_encounter_today),
            stringResource(R.string.placeholder_signal_text_minimum)
        )
    }
}

/**
 * Passes a two-character value, one below the minimum, to exercise the short-input error.
 */
@Preview
@Composable
fun OCFreeFormTextFieldMinCharErrorPreview() {
    PreviewTheme {
        OCFreeFormTextField(
            stringResource(R.string.help_us_feed_the_signals),
            stringResource(R.string.what_challenges_or_obstacles_did_you_encounter_today),
            stringResource(R.string.placeholder_signal_text_minimum),
            "99"
        )
    }
}

/**
 * Exactly 300 characters, so the counter reaches 0 and uses the alert colour.
 */
@Preview
@Composable
fun OCFreeFormTextFieldMaxCharPreview() {
    PreviewTheme {
        OCFreeFormTextField(
            stringResource(R.string.help_us_feed_the_signals),
            stringResource(R.string.what_challenges_or_obstacles_did_you_encounter_today),
            stringResource(R.string.placeholder_signal_text_minimum),
            (1..300).map { "1" }.joinToString(separator = "")
        )
    }
}

/**
 * 375 characters: the field shows only the first 300, and the counter stays clamped at 0.
 */
@Preview
@Composable
fun OCFreeFormTextFieldOverMaxCharPreview() {
    PreviewTheme {
        OCFreeFormTextField(
            stringResource(R.string.help_us_feed_the_signals),
            stringResource(R.string.what_challenges_or_obstacles_did_you_encounter_today),
            stringResource(R.string.placeholder_signal_text_minimum),
            (1..375).map { "1" }.joinToString(separator = ""),
        )
    }
}
