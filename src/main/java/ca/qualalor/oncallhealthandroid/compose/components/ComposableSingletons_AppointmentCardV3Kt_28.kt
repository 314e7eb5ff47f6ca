package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Puts the content from getLambda_33 inside a Material Surface, so the card sits on the theme's
 * surface colour.
 */
internal object ComposableSingletons_AppointmentCardV3Kt_28 : Function2<Composer, Int, Unit> {
    public override fun invoke(composer: Composer, changed: Int) {
        // Runs unless nothing changed and the composer allows skipping
        if (changed and 0b00001011 != 0b00000010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-643048987, changed, -1,
                        "ca.qualalor.oncallhealthandroid.compose.components.ComposableSingletons\$AppointmentCardV3Kt.lambda-34.<anonymous> (AppointmentCardV3.kt:1282)")
            }
            // Mask 63 is 0b111111, so arguments 0 to 5 take their defaults and the null and zero
            // values here are ignored.
            SurfaceKt.Surface_F_jzlyU(null, null, 0L, 0L, null, 0.0f,
                    `ComposableSingletons$AppointmentCardV3Kt`.INSTANCE.`getLambda_33$app_OneHeartPortalRelease`(),
                    composer, 1572864, 63)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
