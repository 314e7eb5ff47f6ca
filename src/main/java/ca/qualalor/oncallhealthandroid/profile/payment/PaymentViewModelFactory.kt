/*
 * Builds a PaymentViewModel from the activity's injected UserService and UserProvider, with the
 * activity as its delegate, and returns that type whatever modelClass is requested.
 */
package ca.qualalor.oncallhealthandroid.profile.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PaymentViewModelFactory(private val activity: PaymentActivity) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PaymentViewModel(
            userService = activity.userService,
            userProvider = activity.userProvider,
            paymentDelegate = activity
        ) as T
    }

}
