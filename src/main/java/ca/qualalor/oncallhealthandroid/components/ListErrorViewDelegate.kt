package ca.qualalor.oncallhealthandroid.components

interface ListErrorViewDelegate {
    /**
     * The retry button of a ListErrorView was tapped.
     */
    fun didTapActionButton()
}
