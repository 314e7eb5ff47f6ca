package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Wraps the content from getLambda_35 in a Material Surface filled with the theme's surface
 * colour.
 */
internal object ComposableSingletons_AppointmentCardV3Kt_30 : Function2<Composer, Int, Unit> {
    public override fun invoke(composer: Composer, changed: Int) {
        // Runs unless nothing changed and the composer allows skipping
        if (changed and 0b00001011 != 0b00000010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(294547114, changed, -1,
                        "ca.qualalor.oncallhealthandroid.compose.components.ComposableSingletons\$AppointmentCardV3Kt.lambda-36.<anonymous> (AppointmentCardV3.kt:1334)")
            }
            // Mask 63 sets bits 0 through 5, so the six leading arguments fall back to defaults
            // and the values passed for them are placeholders.
            SurfaceKt.Surface_F_jzlyU(null, null, 0L, 0L, null, 0.0f,
                    `ComposableSingletons$AppointmentCardV3Kt`.INSTANCE.`getLambda_35$app_OneHeartPortalRelease`(),
                    composer, 1572864, 63)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
