/*
 * Composable that joins the given error string with the shared please-try-again text and passes
 * it, full size, to ErrorWithRetry along with the retry callback.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ca.qualalor.oncallhealthandroid.R

@Composable
fun ErrorState(errorStringRes: Int, onRetryClick: () -> Unit) {
    ErrorWithRetry(
        stringResource(id = errorStringRes) + " " + stringResource(id = R.string.please_try_again),
        Modifier.fillMaxSize(), onRetryClick
    )
}
