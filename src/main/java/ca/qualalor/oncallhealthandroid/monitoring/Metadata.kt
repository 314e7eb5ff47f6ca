package ca.qualalor.oncallhealthandroid.monitoring

/**
 * One value attached to a crash report, filed under a section.
 */
class Metadata(val section: String, val key: String, val value: String)
