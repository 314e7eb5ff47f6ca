/*
 * Renders a stateless profile screen. The caller supplies the user's name, email and photo URL,
 * flags that decide which settings rows appear, and a callback for each row, the close icon and
 * sign out. A Scaffold places a header with one close icon above a vertically scrolling column.
 * The column holds a personal-information section and a settings section. Apart from the scroll
 * position, the screen keeps no state, so every action goes back to the caller through the
 * callbacks.
 */
package ca.qualalor.oncallhealthandroid.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.components.NavigationCard
import ca.qualalor.oncallhealthandroid.compose.components.ProfileCard
import ca.qualalor.oncallhealthandroid.compose.components.SectionHeader
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme

/**
 * Every parameter has a default. With no arguments, the screen shows empty profile text and only
 * the password row and sign-out button, and every click does nothing.
 */
@Composable
fun ProfileScreen(
    modifier: Modifier = Modifier,
    name: String = "",
    email: String = "",
    photoUrl: String = "",
    onCloseIconClick: () -> Unit = {},
    showPaymentInformation: Boolean = false,
    isPaymentInformationValid: Boolean = false,
    onPaymentInformationClick: () -> Unit = {},
    showNotificationPreferences: Boolean = false,
    onNotificationPreferencesClick: () -> Unit = {},
    onPasswordClick: () -> Unit = {},
    onSignOutClick: () -> Unit = {},
    showDevelopmentModels: Boolean = false,
    onDevelopmentModelsClick: () -> Unit = {},
) {
    // The Scaffold's padding is applied after verticalScroll, so it pads the scrolled content
    // rather than the viewport and scrolls with it.
    Scaffold(
        modifier = modifier,
        topBar = {
            Header(
                title = stringResource(id = R.string.t_profile),
                iconButtons = listOf(
                    HeaderIconButton(
                        drawableResId = R.drawable.ic_close,
                        onClick = onCloseIconClick,
                    ),
                ),
            )
        },
        backgroundColor = colorResource(id = R.color.background),
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
        ) {
            SectionHeader(
                iconId = R.drawable.ic_user_solid,
                titleId = R.string.personal_information,
                modifier = Modifier.padding(top = 16.dp),
            )
            // The email is shown as the card's subtitle under the name.
            ProfileCard(
                name = name,
                modifier = Modifier.padding(top = 24.dp),
                subtitle = email,
                photoUrl = photoUrl,
            )
            SectionHeader(
                iconId = R.drawable.ic_gear,
                titleId = R.string.settings,
                modifier = Modifier.padding(top = 32.dp),
            )

            // Only the subtitle text depends on isPaymentInformationValid. When the payment is not
            // valid, the subtitle is an empty string, and the check icon is passed to the card
            // either way.
            if (showPaymentInformation) {
                NavigationCard(
                    title = stringResource(id = R.string.payment_information),
                    modifier = Modifier.padding(top = 24.dp),
                    subtitle = if (isPaymentInformationValid) stringResource(id = R.string.valid_payment) else "",
                    subtitleIcon = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_check_circle_solid_small),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = colorResource(id = R.color.success),
                        )
                    },
                    endIcon = R.drawable.ic_chevron_right,
                    onClick = onPaymentInformationClick,
                )
            }

            // This row uses 16dp of top padding, while the payment row uses 24dp. When payment
            // information is hidden, this row sits 16dp below the settings header instead of 24dp.
            if (showNotificationPreferences) {
                NavigationCard(
                    title = stringResource(id = R.string.notification_preferences),
                    modifier = Modifier.padding(top = 16.dp),
                    endIcon = R.drawable.ic_chevron_right,
                    onClick = onNotificationPreferencesClick,
                )
            }

            // The password row has no flag, so it is always shown.
            NavigationCard(
                title = stringResource(id = R.string.password),
                modifier = Modifier.padding(top = 16.dp),
                endIcon = R.drawable.ic_chevron_right,
                onClick = onPasswordClick,
            )

            // The title here is a literal rather than a string resource, so it does not change
            // with the app's language resources.
            if (showDevelopmentModels) {
                NavigationCard(
                    title = "Development settings",
                    modifier = Modifier.padding(top = 16.dp),
                    endIcon = R.drawable.ic_chevron_right,
                    onClick = onDevelopmentModelsClick,
                )
            }

            // Sign out is a full-width text button tinted with the alert colour, 24dp below the
            // last settings row shown.
            TextButton(
                onClick = onSignOutClick,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = colorResource(id = R.color.alert),
                ),
            ) {
                Text(text = stringResource(id = R.string.sign_out))
            }
        }
    }
}

@Composable
@Preview
fun PreviewProfileScreenProvider() {
    PreviewTheme {
        // No flags are set here, so this preview shows only the password row and sign out under
        // settings.
        ProfileScreen(name = "Health Care Provider", email = "provider@clinic.example")
    }
}

@Composable
@Preview
fun PreviewProfileScreenPatient() {
    PreviewTheme {
        // Payment is shown but not marked valid here, so the payment row gets an empty subtitle.
        ProfileScreen(
            name = "Patient",
            email = "patient@clinic.example",
            showPaymentInformation = true,
            showNotificationPreferences = true,
        )
    }
}

@Composable
@Preview
fun PreviewProfileScreenPatientValidPaymentInformation() {
    PreviewTheme {
        // This matches the previous preview except that isPaymentInformationValid is true, so the
        // payment row gets the valid-payment subtitle.
        ProfileScreen(
            name = "Sample Patient",
            email = "sample.patient@clinic.example",
            showPaymentInformation = true,
            isPaymentInformationValid = true,
            showNotificationPreferences = true,
        )
    }
}
