package ca.qualalor.oncallhealthandroid.helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A plain alert with a positive button and, when [negativeButtonText] is given, a negative one.
 */
fun displayAlert(
    context: Context,
    title: String,
    message: String,
    positiveButtonText: String,
    negativeButtonText: String? = null,
    onPositive: (() -> Unit)? = null,
    onNegative: (() -> Unit)? = null
) {
    val builder = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonText) { _, _ -> onPositive?.invoke() }
    negativeButtonText?.let { builder.setNegativeButton(it) { _, _ -> onNegative?.invoke() } }
    builder.show()
}

/**
 * A single-choice alert: each option is a label and the value handed to [onSelected] when it is
 * chosen and confirmed. The first option starts selected.
 */
fun Context.displayAlertWithMultipleRadioButtons(
    title: String,
    message: String?,
    options: List<Pair<String, Int?>>,
    onSelected: (Int?) -> Unit
) {
    var checked = 0
    val builder = AlertDialog.Builder(this)
        .setTitle(title)
        .setSingleChoiceItems(options.map { it.first }.toTypedArray(), checked) { _, which -> checked = which }
        .setPositiveButton(android.R.string.ok) { _, _ -> onSelected(options[checked].second) }
        .setNegativeButton(android.R.string.cancel, null)
    message?.let { builder.setMessage(it) }
    builder.show()
}
