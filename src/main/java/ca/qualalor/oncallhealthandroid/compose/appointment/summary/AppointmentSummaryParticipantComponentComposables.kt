package ca.qualalor.oncallhealthandroid.compose.appointment.summary

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.models.Participant
import java.net.URL

/** Preview content for [AppointmentSummaryParticipantComponent]. */
object `ComposableSingletons$AppointmentSummaryParticipantComponentKt` {

    /**
     * Baseline participant with name and email only, no fee or payment data.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            showExtendedView = true,
            participant = Participant(
                FirstName = "First",
                LastName = "Last",
                Email = "email@clinic.example",
            )
        )
    }

    /**
     * The only case with showExtendedView false, combining every fee and payment field. It checks
     * what the compact view hides.
     */
    internal val `lambda-10`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            showExtendedView = false,
            participant = Participant(
                FirstName = "John",
                LastName = "Smith",
                Email = "participant@mail.example",
                HasCustomFee = true,
                HasOpenFeeAgreement = true,
                FeeAgreementMessage = "No longer need",
                Fee = 3.5f,
                PaymentMethodLabel = "invoice",
                PaymentMethodLogo = URL("https://example.com"),
            )
        )
    }

    /**
     * An empty email shows how the row renders with no address.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            showExtendedView = true,
            participant = Participant(
                FirstName = "First",
                LastName = "Last",
                Email = "",
            )
        )
    }

    /**
     * Fee without HasCustomFee, to compare with lambda-4, which sets the custom-fee flag.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            showExtendedView = true,
            participant = Participant(
                FirstName = "First",
                LastName = "Last",
                Email = "email@clinic.example",
                Fee = 3.5f,
            )
        )
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            showExtendedView = true,
            participant = Participant(
                FirstName = "First",
                LastName = "Last",
                Email = "email@clinic.example",
                HasCustomFee = true,
                Fee = 3.5f,
            )
        )
    }

    internal val `lambda-5`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            showExtendedView = true,
            participant = Participant(
                FirstName = "First",
                LastName = "Last",
                PaymentMethodLabel = "invoice",
                PaymentMethodLogo = URL("https://example.com"),
                Email = "email@clinic.example",
                Fee = 3.5f,
            )
        )
    }

    /**
     * An overlong email next to a fee, to check that the fee still fits on narrow widths.
     */
    internal val `lambda-6`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            showExtendedView = true,
            participant = Participant(
                FirstName = "First",
                LastName = "Last",
                Fee = 3.5f,
                Email = "thisisareallylongemailthatwillpushfeeoutbutletusseeifwecanhandleit@clinic.example",
            )
        )
    }

    internal val `lambda-7`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            isLoading = false,
            showExtendedView = true,
            participant = Participant(
                FirstName = "First",
                LastName = "Last",
                Fee = 3.5f,
                Email = "email@clinic.example",
                HasOpenFeeAgreement = true,
                FeeAgreementMessage = "No longer need",
            )
        )
    }

    /**
     * Same as lambda-7 except showFullLayout, so the pair shows the open fee agreement in both
     * layouts.
     */
    internal val `lambda-8`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            isLoading = false,
            showExtendedView = true,
            showFullLayout = true,
            participant = Participant(
                FirstName = "First",
                LastName = "Last",
                Fee = 3.5f,
                Email = "email@clinic.example",
                HasOpenFeeAgreement = true,
                FeeAgreementMessage = "No longer need",
            )
        )
    }

    /**
     * HasOpenFeeAgreement with no FeeAgreementMessage, showing the agreement state when the
     * message is absent.
     */
    internal val `lambda-9`: @Composable () -> Unit = {
        AppointmentSummaryParticipantComponent(
            isLoading = false,
            showExtendedView = true,
            participant = Participant(
                FirstName = "First",
                LastName = "Last",
                Fee = 3.5f,
                Email = "email@clinic.example",
                HasOpenFeeAgreement = true,
            )
        )
    }
}
