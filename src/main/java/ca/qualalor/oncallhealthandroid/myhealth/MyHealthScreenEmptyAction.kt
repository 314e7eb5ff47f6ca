/*
 * Holds a shared no-op callback for use where an action is required.
 */
package ca.qualalor.oncallhealthandroid.myhealth

internal val MyHealthScreenEmptyAction: () -> Unit = { }
