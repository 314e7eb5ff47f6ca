/*
 * Told when a bottom sheet is cancelled.
 */
package ca.qualalor.oncallhealthandroid.helpers.sheet

interface BottomSheetDelegate {
    fun didCancelBottomSheet()
}
