/*
 * Holds reusable composable lambdas for the profile screen. One draws the sign-out button's icon
 * and label, and the rest pass a fixed sample name and email to ProfileScreen for previews.
 * composableLambdaInstance builds each lambda once with a fixed integer key, and the result is
 * cast to a plain composable function type so callers can pass it as content. Each Surface preview
 * reads a sibling property, so declaration order inside the object matters.
 */
package ca.qualalor.oncallhealthandroid.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * The suppression covers each cast of a composableLambdaInstance result to a composable function
 * type.
 */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsProfileScreen {
    // Sign-out button content
    internal val signOutButtonContent = composableLambdaInstance(
        -740901249,
        false,
        @Composable fun RowScope.() {
            // A null contentDescription marks the icon as decorative, so the Text beside it
            // carries the meaning; the 8 dp end padding is the gap between them.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right_from_bracket),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(16.dp),
            )
            // With the RowScope receiver, this label follows the icon in the caller's row.
            Text(
                text = stringResource(id = R.string.sign_out),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        },
    ) as @Composable RowScope.() -> Unit

    // Preview content with sample user data
    internal val providerPreview = composableLambdaInstance(
        2073851590,
        false,
        @Composable fun() {
            // Hard-coded sample values mean the preview needs no real account data.
            ProfileScreen(
                name = "Jane Sample",
                email = "jane.sample@mail.example",
            )
        },
    ) as @Composable () -> Unit

    /**
     * Surface wraps providerPreview, so providerPreview must stay declared above this. Object properties
     * initialise in order, so a later declaration would still be null here.
     */
    internal val providerPreviewInSurface = composableLambdaInstance(
        -1717641342,
        false,
        @Composable fun() {
            // The Surface supplies a themed background behind the preview content.
            Surface(content = providerPreview)
        },
    ) as @Composable () -> Unit

    /**
     * Passes the same arguments as providerPreview, so the two previews render alike.
     */
    internal val patientPreview = composableLambdaInstance(
        724107066,
        false,
        @Composable fun() {
            ProfileScreen(
                name = "Jane Sample",
                email = "jane.sample@mail.example",
            )
        },
    ) as @Composable () -> Unit

    /**
     * Like providerPreviewInSurface, this needs patientPreview initialised first.
     */
    internal val patientPreviewInSurface = composableLambdaInstance(
        186158846,
        false,
        @Composable fun() {
            Surface(content = patientPreview)
        },
    ) as @Composable () -> Unit

    /**
     * The same sample as patientPreview: ProfileScreen takes no isUserActionRequired flag.
     */
    internal val patientValidPaymentPreview = composableLambdaInstance(
        -2045117838,
        false,
        @Composable fun() {
            // The arguments match patientPreview exactly.
            ProfileScreen(
                name = "Jane Sample",
                email = "jane.sample@mail.example",
            )
        },
    ) as @Composable () -> Unit

    internal val patientValidPaymentPreviewInSurface = composableLambdaInstance(
        -112529874,
        false,
        @Composable fun() {
            // patientValidPaymentPreview must stay declared above this property, or it is still
            // null here.
            Surface(content = patientValidPaymentPreview)
        },
    ) as @Composable () -> Unit
}
