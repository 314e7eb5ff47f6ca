/*
 * Reports RESULT_OK and closes the login activity when run as a callback.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.app.Activity

class ReturnResultAndFinish(
    private val activity: LoginActivity
) : () -> Unit {

    override fun invoke() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
