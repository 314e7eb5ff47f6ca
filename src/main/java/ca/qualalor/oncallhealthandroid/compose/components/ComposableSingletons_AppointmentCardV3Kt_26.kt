package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Puts the content from getLambda_31 inside a Material Surface, which fills with the theme's
 * surface colour.
 */
internal object ComposableSingletons_AppointmentCardV3Kt_26 : Function2<Composer, Int, Unit> {
    public override fun invoke(composer: Composer, changed: Int) {
        // Runs unless nothing changed and the composer allows skipping
        if (changed and 0b00001011 != 0b00000010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1838968833, changed, -1,
                        "ca.qualalor.oncallhealthandroid.compose.components.ComposableSingletons\$AppointmentCardV3Kt.lambda-32.<anonymous> (AppointmentCardV3.kt:1230)")
            }
            // Mask 63 is 0b111111, so the first six arguments use their defaults and the nulls and
            // zeros passed are placeholders.
            SurfaceKt.Surface_F_jzlyU(null, null, 0L, 0L, null, 0.0f,
                    `ComposableSingletons$AppointmentCardV3Kt`.INSTANCE.`getLambda_31$app_OneHeartPortalRelease`(),
                    composer, 1572864, 63)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
