/*
 * Renders HomeScreen in four IDE preview states built from fixed sample data. The states are an
 * evening greeting with one appointment, an afternoon greeting with two appointments, a loading
 * state, and an empty state with no appointments and no forms. Each preview function builds its
 * own HomeTabUiState and ProfilePictureData inline and wraps HomeScreen in a Material Surface, and
 * no state is shared between the functions. Only the afternoon preview passes a CalendarUtils,
 * whose clock is pinned to the same instant as that preview's first appointment.
 */
package ca.qualalor.oncallhealthandroid.home

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import ca.qualalor.oncallhealthandroid.compose.components.ProfilePictureData
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils
import ca.qualalor.oncallhealthandroid.helpers.addMinutes
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.Participant
import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider
import java.util.Calendar
import java.util.Date

/**
 * Grouping the previews in one object keeps them together under a single name. Each member is a
 * parameterless composable, so the preview tooling can render it without extra arguments.
 */
object HomeScreenPreviews {

    /**
     * showBackground draws a plain background behind the rendered screen in the IDE, so the
     * Surface content is not shown over a transparent canvas.
     */
    @Preview(showBackground = true)
    @Composable
    fun HomeScreenPreviewEvening() {
        // Calendar.getInstance starts from the current time in the default time zone and locale,
        // so the fields set on the next line are read as local time.
        val calendar10 = Calendar.getInstance()
        // Calendar months are zero-based, so 0 is January and this instant is January 10, 2023 at
        // 16:00:42 local time. set does not touch MILLISECOND, so the milliseconds stay as read
        // from the clock when getInstance ran.
        calendar10.set(2023, 0, 10, 16, 0, 42)

        Surface {
            // The HomeAppointmentsUiState arguments are positional here: false is isLoading and
            // the list is appointments, the same order the afternoon preview names. No
            // calendarUtils is passed, so unlike the afternoon preview this one does not pin the
            // current time.
            HomeScreen(
                uiState = HomeTabUiState(
                    user = User(
                        id = 1,
                        email = "alex.sample@mail.example",
                        firstName = "Alex",
                        lastName = "Sample"
                    ),
                    showHelp = true,
                    greetingText = "Good evening, Alex",
                    appointmentsUiState = HomeAppointmentsUiState(
                        false,
                        listOf(
                            Appointment(
                                participants = listOf(
                                    Participant(
                                        id = 1,
                                        firstName = "Alex",
                                        lastName = "Sample",
                                        email = "alex.sample@mail.example",
                                    )
                                ),
                                datetime = calendar10.time,
                                division = Division(
                                    0,
                                    "A division",
                                    "An organization",
                                    false,
                                    VideoProvider.ZOOM_POOL,
                                    null,
                                    true
                                ),
                                duration = 60,
                                provider = "https://staging.app.example/apioncallusers/4/",
                                providerName = "Dr. Robin Example",
                                status = AppointmentStatus.INCOMPLETE,
                                title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
                                fee = 79.99F
                            )
                        ),
                        appointmentSubtitle = "Your next appointments is today at 4:00 PM.",
                    )
                ),
                profilePictureData = ProfilePictureData(
                    photoUrl = "https://example.com/photo.jpg",
                    initials = "AB",
                    onClick = {},
                )
            )
        }
    }

    /**
     * Differs from the evening preview in two ways: it lists two appointments instead of one, and
     * it passes a CalendarUtils so the screen's idea of the current time is fixed.
     */
    @Preview(showBackground = true)
    @Composable
    fun HomeScreenPreviewAfternoon() {
        // Gives the same local instant as the evening preview, January 10, 2023 at 16:00:42. The
        // first appointment starts here, and the second starts from
        // calendar10.time.addMinutes(60).
        val calendar10 = Calendar.getInstance()
        calendar10.set(2023, 0, 10, 16, 0, 42)
        // Surface supplies the Material background and content colors that HomeScreen would
        // otherwise take from its host.
        Surface {
            // The subtitle passed below names 4:00 PM and 5:00 PM for the two appointments,
            // matching their datetime values. It is a fixed string, so changing either datetime
            // does not update it.
            HomeScreen(
                uiState = HomeTabUiState(
                    user = User(
                        id = 1,
                        email = "alex.sample@mail.example",
                        firstName = "Alex",
                        lastName = "Sample",
                    ),
                    showHelp = true,
                    greetingText = "Good afternoon, Alex",
                    appointmentsUiState = HomeAppointmentsUiState(
                        isLoading = false,
                        appointments = listOf(
                            Appointment(
                                participants = listOf(
                                    Participant(
                                        id = 1,
                                        firstName = "Alex",
                                        lastName = "Sample",
                                        email = "alex.sample@mail.example",
                                    )
                                ),
                                datetime = calendar10.time,
                                division = Division(
                                    0,
                                    "A division",
                                    "An organization",
                                    false,
                                    VideoProvider.ZOOM_POOL,
                                    null,
                                    true
                                ),
                                duration = 60,
                                provider = "https://staging.app.example/apioncallusers/4/",
                                providerName = "Dr. Robin Example",
                                status = AppointmentStatus.INCOMPLETE,
                                title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
                                fee = 79.99F
                            ),
                            Appointment(
                                participants = listOf(
                                    Participant(
                                        id = 1,
                                        firstName = "Alex",
                                        lastName = "Sample",
                                        email = "alex.sample@mail.example",
                                    )
                                ),
                                datetime = calendar10.time.addMinutes(60),
                                division = Division(
                                    0,
                                    "A division",
                                    "An organization",
                                    false,
                                    VideoProvider.ZOOM_POOL,
                                    null,
                                    true
                                ),
                                duration = 60,
                                provider = "https://staging.app.example/apioncallusers/4/",
                                providerName = "Dr. Robin Example",
                                status = AppointmentStatus.INCOMPLETE,
                                title = "Another appointment",
                                fee = 79.99F
                            )
                        ),
                        appointmentSubtitle = "Your next appointments are Tuesday, January 10 at 4:00 PM and " +
                                "5:00 PM.",
                    )
                ),
                profilePictureData = ProfilePictureData(
                    photoUrl = "https://example.com/photo.jpg",
                    initials = "AB",
                    onClick = {},
                ),
                calendarUtils = object: CalendarUtils {
                    // Each call builds a new Calendar, so every call returns a new Date with the
                    // same fields as the first appointment's start. Any value HomeScreen derives
                    // from getCurrentDateTime therefore sees January 10, 2023 at 16:00:42,
                    // whatever day the preview renders. The millisecond field is the only
                    // exception, since it comes from the clock at the time of the call.
                    override fun getCurrentDateTime(): Date {
                        // This local calendar10 shadows the one in the enclosing function, so the
                        // override reads none of the enclosing function's state.
                        val calendar10 = Calendar.getInstance()
                        calendar10.set(2023, 0, 10, 16, 0, 42)
                        // Calendar.time returns a new Date on each read, so a caller that changes
                        // the returned Date does not alter this Calendar.
                        return calendar10.time
                    }
                }
            )
        }
    }

    /**
     * Shows the appointments section with isLoading set to true and an empty list. No
     * appointmentSubtitle is passed, so whatever default HomeAppointmentsUiState declares applies.
     */
    @Preview(showBackground = true)
    @Composable
    fun HomeScreenPreviewLoading() {
        val calendar10 = Calendar.getInstance()
        calendar10.set(2023, 0, 10, 16, 0, 42)
        // Wrapped in Surface like the other previews, so all four render against the same Material
        // background.
        Surface {
            // No calendarUtils is passed here, as in the evening preview, so the screen uses its
            // own default source for the current time.
            HomeScreen(
                uiState = HomeTabUiState(
                    user = User(
                        id = 1,
                        email = "alex.sample@mail.example",
                        firstName = "Alex",
                        lastName = "Sample"
                    ),
                    showHelp = true,
                    greetingText = "Good morning, Alex",
                    appointmentsUiState = HomeAppointmentsUiState(
                        isLoading = true,
                        appointments = emptyList()
                    )
                ),
                profilePictureData = ProfilePictureData(
                    photoUrl = "https://example.com/photo.jpg",
                    initials = "AB",
                    onClick = {},
                )
            )
        }
    }

    /**
     * The only preview that passes formsUiState. Both the appointment and form sections are set to
     * not loading with empty lists, so each shows its own subtitle text instead of items.
     */
    @Preview(showBackground = true)
    @Composable
    fun HomeScreenPreviewEmpty() {
        val calendar10 = Calendar.getInstance()
        calendar10.set(2023, 0, 10, 16, 0, 42)
        // Same Surface wrapping as the other previews, so differences between them come only from
        // the uiState passed in.
        Surface {
            HomeScreen(
                uiState = HomeTabUiState(
                    user = User(
                        id = 1,
                        email = "alex.sample@mail.example",
                        firstName = "Alex",
                        lastName = "Sample"
                    ),
                    showHelp = true,
                    greetingText = "Good morning, Alex",
                    appointmentsUiState = HomeAppointmentsUiState(
                        isLoading = false,
                        appointments = emptyList(),
                        appointmentSubtitle = "You have no upcoming appointments"
                    ),
                    formsUiState = HomeFormsUiState(
                        isLoading = false,
                        forms = emptyList(),
                        formSubtitle = "You\u2019re all caught up on forms"
                    )
                ),
                profilePictureData = ProfilePictureData(
                    photoUrl = "https://example.com/photo.jpg",
                    initials = "AB",
                    onClick = {},
                )
            )
        }
    }
}
