/*
 * Callback the external-resources adapter fires after a resource row opens.
 */
package ca.qualalor.oncallhealthandroid.helpers.sheet

interface ExternalResourcesSheetAdapterDelegate {
    fun didOpenExternalResource()
}
