package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

/**
 * Stored as composable lambda values so they can be passed as content; nothing composes until one
 * is invoked.
 */
internal val lambda1 = 
    @Composable 
    {
        AppointmentCancelledBannerLambda1()
    }


internal val lambda2= 
    @Composable 
    {
        AppointmentCancelledBannerLambda2()
    }

internal val lambda3 = 
    @Composable 
    {
        AppointmentCancelledBannerLambda3()
    }
