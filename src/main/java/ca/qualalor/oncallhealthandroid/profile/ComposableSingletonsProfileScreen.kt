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
 * Each cast turns a composableLambdaInstance result into a typed composable function, which the
 * compiler cannot check.
 */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsProfileScreen {
    // Sign-out button content
    internal val lambda_1 = composableLambdaInstance(
        -740901249,
        false,
        @Composable fun RowScope.() {
            // contentDescription is null because the Text beside it already labels the button. The
            // 8dp end padding keeps the icon off the text.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right_from_bracket),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(16.dp),
            )
            Text(
                text = stringResource(id = R.string.sign_out),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        },
    ) as @Composable RowScope.() -> Unit

    // Preview content with sample user data
    internal val lambda_2 = composableLambdaInstance(
        2073851590,
        false,
        @Composable fun() {
            // The other ProfileScreen parameters keep their defaults here.
            ProfileScreen(
                name = "Jane Sample",
                email = "jane.sample@mail.example",
            )
        },
    ) as @Composable () -> Unit

    /**
     * Surface wraps lambda_2, so lambda_2 must stay declared above this. Object properties
     * initialise in order, so a later declaration would still be null here.
     */
    internal val lambda_3 = composableLambdaInstance(
        -1717641342,
        false,
        @Composable fun() {
            Surface(content = lambda_2)
        },
    ) as @Composable () -> Unit

    internal val lambda_4 = composableLambdaInstance(
        724107066,
        false,
        @Composable fun() {
            ProfileScreen(
                name = "Jane Sample",
                email = "jane.sample@mail.example",
            )
        },
    ) as @Composable () -> Unit

    internal val lambda_5 = composableLambdaInstance(
        186158846,
        false,
        @Composable fun() {
            Surface(content = lambda_4)
        },
    ) as @Composable () -> Unit

    /**
     * The same sample as lambda_4: ProfileScreen takes no isUserActionRequired flag.
     */
    internal val lambda_6 = composableLambdaInstance(
        -2045117838,
        false,
        @Composable fun() {
            ProfileScreen(
                name = "Jane Sample",
                email = "jane.sample@mail.example",
            )
        },
    ) as @Composable () -> Unit

    internal val lambda_7 = composableLambdaInstance(
        -112529874,
        false,
        @Composable fun() {
            Surface(content = lambda_6)
        },
    ) as @Composable () -> Unit
}
