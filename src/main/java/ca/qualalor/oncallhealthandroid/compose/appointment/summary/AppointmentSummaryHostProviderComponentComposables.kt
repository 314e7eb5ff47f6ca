/*
 * Holds a composable preview lambda that renders AppointmentSummaryHostProviderComponent with a
 * fixed participant, so the component can be viewed without real appointment data.
 */
package ca.qualalor.oncallhealthandroid.compose.appointment.summary

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.models.Loadable
import ca.qualalor.oncallhealthandroid.models.Participant

/** Preview content for [AppointmentSummaryHostProviderComponent]. */
object AppointmentSummaryHostProviderComponentPreviews {

    /**
     * Wraps the participant in Loadable.Success, so the preview shows only the loaded state and
     * never a loading or error state.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        AppointmentSummaryHostProviderComponent(
            participant = Loadable.Success(
                Participant(
                    firstName = "John",
                    lastName = "Smith",
                )
            )
        )
    }
}
