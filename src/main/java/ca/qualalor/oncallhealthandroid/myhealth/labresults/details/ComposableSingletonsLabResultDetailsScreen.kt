package ca.qualalor.oncallhealthandroid.myhealth.labresults.details

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal val lambda1: @Composable () -> Unit = @Composable ComposableLambda@{
    labResultsDetailsLambda1()
}

internal val lambda2: @Composable () -> Unit = @Composable ComposableLambda@{
    // Same content as lambda1, but drawn inside a Material Surface.
    Surface { lambda1() }
}
