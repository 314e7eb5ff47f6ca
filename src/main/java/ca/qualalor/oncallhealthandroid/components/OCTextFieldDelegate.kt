package ca.qualalor.oncallhealthandroid.components

interface OCTextFieldDelegate {
    fun onTextChanged(text: String?)
}
