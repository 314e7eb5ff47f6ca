package ca.qualalor.oncallhealthandroid.helpers

/**
 * The left or the right one of two toggles (tabs or split view radio buttons).
 */
enum class RadioGroupIdentifier {
    LEFT,
    RIGHT
}
