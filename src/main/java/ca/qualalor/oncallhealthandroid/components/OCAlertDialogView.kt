package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A one-button alert: the button runs [onPositiveButtonClick]; dismissing it any other way (back,
 * tap outside) runs [onCancelClick].
 */
class OCAlertDialogView(
    private val context: Context,
    private val title: String,
    private val message: String,
    private val positiveButtonText: String,
    private val onPositiveButtonClick: () -> Unit,
    private val onCancelClick: () -> Unit
) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { _, _ -> onPositiveButtonClick() }
            .setOnCancelListener { onCancelClick() }
            .show()
    }
}
