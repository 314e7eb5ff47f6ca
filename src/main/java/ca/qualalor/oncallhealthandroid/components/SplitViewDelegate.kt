package ca.qualalor.oncallhealthandroid.components

interface SplitViewDelegate {
    fun didClickActionButton()
    fun didClickLeftToggle()
    fun didClickRightToggle()
}
