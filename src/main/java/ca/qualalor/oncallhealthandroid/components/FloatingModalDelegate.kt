package ca.qualalor.oncallhealthandroid.components

interface FloatingModalDelegate {
    fun didTapCloseButton()
}
