package ca.qualalor.oncallhealthandroid.models

/**
 * Outside scheduling system an appointment was booked through.
 */
enum class IntegrationSystem {
    GMP
}
