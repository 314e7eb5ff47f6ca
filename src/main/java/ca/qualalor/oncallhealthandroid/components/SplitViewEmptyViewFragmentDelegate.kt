package ca.qualalor.oncallhealthandroid.components

interface SplitViewEmptyViewFragmentDelegate {
    /**
     * The action button of the empty detail pane was tapped.
     */
    fun didClickActionButton()
}
