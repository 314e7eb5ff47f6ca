package ca.qualalor.oncallhealthandroid.myhealth.labresults.details

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal val labResultDetailsPreview: @Composable () -> Unit = {
    SampleLabResultDetailsScreen()
}

internal val labResultDetailsPreviewInSurface: @Composable () -> Unit = {
    // Same content as labResultDetailsPreview, but drawn inside a Material Surface.
    Surface { labResultDetailsPreview() }
}
