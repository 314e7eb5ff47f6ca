package ca.qualalor.oncallhealthandroid.environment

/**
 * The two regions an organization can be hosted in; each has its own server and configuration.
 */
enum class Country {
    CA,
    US
}
