/*
 * Renders the home tab as a scaffold with a header, a greeting, a welcome line and two
 * DataCardCarousel sections, one for appointments and one for forms, all inside a pull-to-refresh
 * container. The view-model overload collects the view model's state and builds the header's
 * profile picture data from the current user. It then delegates to the stateless overload, which
 * reads only the state it is given and forwards every click to lambdas from the caller. The
 * previews call the stateless overload with fixed fixtures for single-card, multiple-card, loading
 * and empty states.
 */
package ca.qualalor.oncallhealthandroid.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.appointments.card.PatientAppointmentCardDelegate
import ca.qualalor.oncallhealthandroid.compose.components.AppointmentCardV3
import ca.qualalor.oncallhealthandroid.compose.components.DataCardCarousel
import ca.qualalor.oncallhealthandroid.compose.components.FormCardV2
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.components.ProfilePictureData
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtilsImpl
import ca.qualalor.oncallhealthandroid.models.getInitials
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.Participant
import com.qualalor.oncallformkit.models.Form
import com.qualalor.oncallformkit.models.User
import java.util.Calendar
import java.util.Date

/**
 * Inputs to Calendar.set for the preview fixtures' start time; Calendar months are zero-based, so
 * MONTH = 0 is January.
 */
private const val YEAR = 2023
private const val MONTH = 0
private const val DAY = 10
private const val HOUR = 16
private const val MINUTE = 0
private const val SECOND = 42

/**
 * Wrapper that turns view-model state into arguments for the stateless overload;
 * onProfilePictureClick is not forwarded on its own but travels inside ProfilePictureData to the
 * header.
 */
@Composable
fun HomeScreen(
    modifier: Modifier = Modifier,
    onRefresh: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onProfilePictureClick: () -> Unit = {},
    appointmentCardDelegate: PatientAppointmentCardDelegate? = null,
    onViewAllAppointmentsClick: () -> Unit = {},
    onFormClick: (formId: Int) -> Unit = {},
    onViewAllFormsClick: () -> Unit = {},
    viewModel: HomeTabViewModel
) {
    // Collecting here recomposes the screen on each new state, and `by` unwraps the State so the
    // reads below always see the latest value.
    val uiState by viewModel.uiState.collectAsState()
    val user = uiState.user
    // With no user loaded yet, photo and initials fall back to empty strings, so
    // ProfilePictureData receives non-null values in every case.
    val photo = user?.profile?.photo ?: ""
    val initials = user?.getInitials() ?: ""
    val profilePictureData = ProfilePictureData(photo, initials, onProfilePictureClick)
    HomeScreen(
        uiState = uiState,
        profilePictureData = profilePictureData,
        modifier = modifier,
        onRefresh = onRefresh,
        onHelpClick = onHelpClick,
        appointmentCardDelegate = appointmentCardDelegate,
        onViewAllAppointmentsClick = onViewAllAppointmentsClick,
        onFormClick = onFormClick,
        onViewAllFormsClick = onViewAllFormsClick,
    )
}

/**
 * Stateless overload used by the wrapper and the previews. Because calendarUtils is a default
 * argument, a new CalendarUtilsImpl is created on each call that omits it; it is passed to every
 * appointment card so a caller can supply another implementation.
 */
@Composable
fun HomeScreen(
    uiState: HomeTabUiState,
    profilePictureData: ProfilePictureData,
    modifier: Modifier = Modifier,
    calendarUtils: CalendarUtils = CalendarUtilsImpl(),
    onRefresh: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    appointmentCardDelegate: PatientAppointmentCardDelegate? = null,
    onViewAllAppointmentsClick: () -> Unit = {},
    onFormClick: (formId: Int) -> Unit = {},
    onViewAllFormsClick: () -> Unit = {},
) {
    // The help button is built on each composition but only handed to Header when showHelp is
    // true; listOfNotNull drops the null, so iconButtons is otherwise empty.
    Scaffold(
        modifier = modifier,
        topBar = {
            val title = stringResource(R.string.home)
            val button = HeaderIconButton(R.drawable.ic_question_circle, onHelpClick)
            Header(
                title,
                iconButtons = listOfNotNull(if (uiState.showHelp) button else null),
                profilePicture = profilePictureData
            )
        },
        backgroundColor = colorResource(R.color.background)
    ) { innerPadding ->
        val swipeRefreshState = rememberSwipeRefreshState(uiState.appointmentsUiState.isLoading)
        // The refresh indicator follows only the appointments section's isLoading flag, so a
        // loading forms section alone does not show it; a pull still calls onRefresh.
        SwipeRefresh(
            state = swipeRefreshState,
            onRefresh = onRefresh
        ) {
            // Modifier order matters: innerPadding comes before verticalScroll, so the scaffold
            // inset stays outside the scrolling area. The horizontal padding comes after it, so it
            // is applied to the scrolled content itself.
            Column(
                modifier =
                    Modifier
                        .padding(innerPadding)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
            ) {
                // The greeting arrives pre-formatted in the state; nothing is computed from the
                // user here.
                Text(
                    text = uiState.greetingText,
                    color = colorResource(R.color.text),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    modifier =
                        Modifier
                            .padding(
                                top = 24.dp,
                            ),
                )

                Text(
                    text = stringResource(R.string.welcome_to_portal),
                    color = colorResource(R.color.text),
                    fontSize = 17.sp,
                    modifier =
                        Modifier
                            .padding(
                                top = 12.dp,
                            ),
                )

                Divider(modifier = Modifier.padding(top = 24.dp))

                // items and the content lambda must read the same list: the carousel asks for
                // cards by index in the range 0 until items, and each index is looked up in
                // appointments. With two appointments, indices 0 and 1 map to the two cards.
                DataCardCarousel(
                    tintDrawable = R.drawable.ic_calendar_range,
                    sectionTitle = R.string.t_appointments,
                    sectionSubtitle = uiState.appointmentsUiState.appointmentSubtitle,
                    singularSubtitle = R.string.appointment,
                    viewAllText = R.string.view_all_appointments,
                    modifier = Modifier.padding(top = 56.dp),
                    isLoading = uiState.appointmentsUiState.isLoading,
                    pageSize = 32,
                    items = uiState.appointmentsUiState.appointments.size,
                    content = { index, modifier ->
                        AppointmentCardV3(
                            appointment = uiState.appointmentsUiState.appointments[index],
                            user = uiState.user,
                            modifier = modifier,
                            delegate = appointmentCardDelegate,
                            utils = calendarUtils
                        )
                    },
                    onViewAll = onViewAllAppointmentsClick
                )

                // Same pattern as the appointments section, but it uses the forms section's own
                // loading flag and subtitle; each card reports taps through onFormClick with the
                // form's id.
                DataCardCarousel(
                    tintDrawable = R.drawable.ic_file_pen,
                    sectionTitle = R.string.forms,
                    sectionSubtitle = uiState.formsUiState.formSubtitle,
                    singularSubtitle = R.string.form,
                    viewAllText = R.string.view_all_forms,
                    modifier = Modifier.padding(top = 56.dp),
                    isLoading = uiState.formsUiState.isLoading,
                    pageSize = 32,
                    items = uiState.formsUiState.forms.size,
                    content = { index, modifier ->
                        FormCardV2(
                            form = uiState.formsUiState.forms[index],
                            modifier = modifier,
                            onFormClick = onFormClick
                        )
                    },
                    onViewAll = onViewAllFormsClick
                )

                // Space at end of page:
                Spacer(Modifier.padding(top = 16.dp))
            }
        }
    }
}

/**
 * One appointment and one form on a foldable device; the forms state relies on FormsUiState's
 * default isLoading.
 */
@Preview("Home Screen - Single Card", device = Devices.FOLDABLE)
@Composable
fun PreviewHomeScreenSingleCard() {
    PreviewTheme {
        HomeScreen(
            uiState = HomeTabUiState(
                user = PreviewData.user,
                showHelp = true,
                greetingText = "Good afternoon, Alex",
                appointmentsUiState = AppointmentsUiState(
                    appointments = listOf(
                        PreviewData.appointment1,
                    ),
                    isLoading = false,
                ),
                formsUiState = FormsUiState(
                    forms = listOf(PreviewData.form1)
                )
            ),
            profilePictureData = PreviewData.validProfilePictureData,
            onViewAllFormsClick = {}
        )
    }
}

/**
 * Four appointments and three forms on a tablet, to show how the sections lay out several cards.
 */
@Preview("Home Screen - Multiple Cards", device = Devices.TABLET)
@Composable
fun PreviewHomeScreenMultipleCards() {
    PreviewTheme {
        HomeScreen(
            uiState = HomeTabUiState(
                user = PreviewData.user,
                showHelp = true,
                greetingText = "Good afternoon, Alex",
                appointmentsUiState = AppointmentsUiState(
                    appointments = listOf(
                        PreviewData.appointment1,
                        PreviewData.appointment2,
                        PreviewData.appointment3,
                        PreviewData.appointment4,
                    ),
                    isLoading = false,
                ),
                formsUiState = FormsUiState(
                    forms = listOf(
                        PreviewData.form1,
                        PreviewData.form2,
                        PreviewData.form3,
                    )
                )
            ),
            profilePictureData = PreviewData.validProfilePictureData,
            onViewAllFormsClick = {}
        )
    }
}

/**
 * Both sections loading with empty lists; because the appointments flag is true, the refresh
 * indicator is also shown.
 */
@Preview("Home Screen - Loading", device = Devices.FOLDABLE)
@Composable
fun PreviewHomeScreenLoading() {
    PreviewTheme {
        HomeScreen(
            uiState = HomeTabUiState(
                user = PreviewData.user,
                showHelp = true,
                greetingText = "Good afternoon, Alex",
                appointmentsUiState = AppointmentsUiState(
                    isLoading = true,
                    appointments = emptyList(),
                ),
                formsUiState = FormsUiState(
                    isLoading = true,
                    forms = emptyList(),
                )
            ),
            profilePictureData = PreviewData.validProfilePictureData,
            onViewAllFormsClick = {}
        )
    }
}

/**
 * Both sections finished loading with no items, which passes items = 0 to each carousel.
 */
@Preview("Home Screen - Empty", device = Devices.FOLDABLE)
@Composable
fun PreviewHomeScreenEmpty() {
    PreviewTheme {
        HomeScreen(
            uiState = HomeTabUiState(
                user = PreviewData.user,
                showHelp = true,
                greetingText = "Good afternoon, Alex",
                appointmentsUiState = AppointmentsUiState(
                    isLoading = false,
                    appointments = emptyList(),
                ),
                formsUiState = FormsUiState(
                    isLoading = false,
                    forms = emptyList(),
                )
            ),
            profilePictureData = PreviewData.validProfilePictureData,
            onViewAllFormsClick = {}
        )
    }
}

/**
 * The previews' names for the section states.
 */
typealias AppointmentsUiState = HomeAppointmentsUiState
typealias FormsUiState = HomeFormsUiState

/**
 * Fixtures for the previews above: one patient, four appointments starting on 10 January 2023 at
 * 4:00 PM an hour apart, and three forms.
 */
private object PreviewData {
    /**
     * Calendar.getInstance uses the device's default time zone, so the same wall-clock start maps
     * to a different instant depending on where the preview renders.
     */
    private val start: Date = Calendar.getInstance().apply { set(YEAR, MONTH, DAY, HOUR, MINUTE, SECOND) }.time

    /**
     * The single fixture user; its email is reused in every appointment's participant so the cards
     * see the patient among the participants.
     */
    val user = User(id = 1, email = "alex.sample@mail.example", firstName = "Alex", lastName = "Sample")

    /**
     * Builds a one-hour-offset appointment: hoursLater is multiplied by 3,600,000 ms, and the Long
     * literal makes the product Long. For example, hoursLater = 2 adds 7,200,000 ms, moving
     * 16:00:42 to 18:00:42.
     */
    private fun appointment(id: Int, title: String, hoursLater: Int) = Appointment(
        id = id,
        participants = listOf(Participant(id = 1, email = user.email, firstName = "Alex", lastName = "Sample")),
        datetime = Date(start.time + hoursLater * 3_600_000L),
        duration = 60,
        providerName = "Dr. Robin Example",
        title = title,
        fee = 79.99F
    )

    /**
     * Start times work out to 16:00:42, 17:00:42, 18:00:42 and 19:00:42 on the same day.
     */
    val appointment1 = appointment(1, "Initial consultation", 0)
    val appointment2 = appointment(2, "Follow-up", 1)
    val appointment3 = appointment(3, "Group therapy", 2)
    val appointment4 = appointment(4, "Check-in", 3)

    /**
     * All forms share the start date as createdAt and differ in their flags: the first requires a
     * response, the second requires a provider signature, and the third sets neither and keeps the
     * defaults.
     */
    val form1 = Form(id = 1, title = "Intake form", createdAt = start, requiresResponse = true)
    val form2 = Form(id = 2, title = "Consent form", createdAt = start, requiresOnCallProviderSignature = true)
    val form3 = Form(id = 3, title = "Questionnaire", createdAt = start)

    /**
     * The initials match the fixture user's first and last names, and the no-op onClick means taps
     * on the header picture do nothing in previews.
     */
    val validProfilePictureData = ProfilePictureData(photoUrl = "", initials = "AS", onClick = {})
}
