/*
 * View helpers: coloured long snackbars from an activity or a fragment, hiding the soft keyboard,
 * toggling visibility and a tablet check by smallest screen width. Both snackbar entry points lead
 * into showSnackbar, which picks the colour from the type.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ca.qualalor.oncallhealthandroid.R
import com.google.android.material.snackbar.Snackbar

enum class SnackbarType {
    SUCCESS,
    ERROR
}

/**
 * Shows a short message at the bottom of the screen, coloured by its type.
 */
fun Activity.displaySnackbar(message: String, type: SnackbarType = SnackbarType.ERROR) {
    // android.R.id.content is the activity's content root, so the snackbar anchors to the whole
    // screen.
    showSnackbar(findViewById(android.R.id.content), message, type)
}

/**
 * Uses the fragment's view, falling back to the activity content; with neither, e.g. once the
 * fragment is detached, nothing is shown.
 */
fun Fragment.displaySnackbar(message: String, type: SnackbarType = SnackbarType.ERROR) {
    (view ?: activity?.findViewById(android.R.id.content))?.let { showSnackbar(it, message, type) }
}

private fun showSnackbar(view: View, message: String, type: SnackbarType) {
    val color = when (type) {
        SnackbarType.SUCCESS -> R.color.snackbar_success
        SnackbarType.ERROR -> R.color.snackbar_error
    }
    Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        .setBackgroundTint(ContextCompat.getColor(view.context, color))
        .show()
}

fun Activity.hideKeyboard() {
    val view = currentFocus ?: View(this)
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * VISIBLE when show is true, GONE otherwise.
 */
fun View.showIf(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * A device whose smallest width is at least 600dp is a tablet.
 */
@JvmName("isTabletContext")
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

fun isTablet(context: Context): Boolean = context.isTablet()

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.isTablet(): Boolean = requireContext().isTablet()
