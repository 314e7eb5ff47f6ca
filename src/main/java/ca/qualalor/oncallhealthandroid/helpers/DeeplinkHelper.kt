/*
 * Holds at most one pending Deeplink in companion state shared across the process. The slot is
 * filled from incoming intents or from the setters. resolveLink turns a push-notification tap or a
 * secure-login VIEW link into a Deeplink. openDeeplink later acts on whatever is pending and then
 * clears it, while the clear methods drop it without acting. Each new link replaces the previous
 * one, so only the latest survives until it is opened or cleared.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.app.Activity
import android.content.Intent

import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.messaging.MessageThreadFragmentWrapper
import ca.qualalor.oncallhealthandroid.models.MessageThread

class DeeplinkHelper {

    companion object {

        private const val PUSH_NOTIFICATION_ACTION_IDENTIFIER = "default_click_action"
        private const val NOTIFICATION_TYPE = "notification_type"

        private const val MESSAGE_THREAD_ID = "thread_id"
        private const val APPOINTMENT_ID = "appointment_id"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val ENVIRONMENT = "environment"
        private const val FORM_PATH = "/home/form/"
        private const val CONFIRM_PATH = "/confirm/"
        private const val CANCEL_PATH = "/home/cancel/"

        private const val MESSAGE_RECEIVED = "new_message_received"
        private const val APPOINTMENT_ONE_HOUR_REMINDER = "appointment_1_hour_reminder"

        private var pendingDeeplink: Deeplink? = null

        fun getPendingDeeplink(): Deeplink? {
            return pendingDeeplink
        }

        /**
         * A push tap is recognised by its action together with the notification_type extra. The id
         * extras arrive as strings and must parse as Int; otherwise nothing is stored and any
         * earlier pending link stays. Intents with any other action or type are ignored.
         */
        fun resolveLink(intent: Intent) {

            when (intent.action) {
                PUSH_NOTIFICATION_ACTION_IDENTIFIER -> {
                    when (intent.extras?.getString(NOTIFICATION_TYPE)) {
                        MESSAGE_RECEIVED -> {
                            intent.extras?.getString(MESSAGE_THREAD_ID)
                                    ?.toIntOrNull()?.let {
                                        pendingDeeplink = Deeplink.MessageThread(it)
                                    }
                        }
                        APPOINTMENT_ONE_HOUR_REMINDER -> {
                            intent.extras?.getString(APPOINTMENT_ID)
                                    ?.toIntOrNull()?.let {
                                        pendingDeeplink = Deeplink.AppointmentOneHourReminder(it)
                                    }
                        }
                        else -> {
                            // Nothing
                        }
                    }
                }
                Intent.ACTION_VIEW -> {
                    intent.data?.let { uri ->
                        if (WhitelabelHelper.instance.configuration.domain.removePrefix("https://") == uri.authority &&
                                uri.path == "/securelogin/") {
                            uri.host?.let { host ->
                                uri.getQueryParameter("sll_token")?.let { token ->
                                    pendingDeeplink = getPendingDeeplink(
                                        uri.getQueryParameter("next"), host, token
                                    )
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Nothing
                }
            }
        }

        /**
         * Checks next against the form, confirm and cancel paths in that order, so the first
         * contained path wins. Form and cancel links carry the id taken from next, while a confirm
         * link keeps the whole next string. A missing or unmatched next yields a link with only
         * the host and token.
         */
        private fun getPendingDeeplink(nextParameter: String?, host: String, token: String): Deeplink {
            return nextParameter?.let { next ->
                when {
                    next.contains(FORM_PATH) -> {
                        val id = next.getIdFromUrl()
                        Deeplink.SecureLoginLink(host, token, formId = id)
                    }
                    next.contains(CONFIRM_PATH) -> {
                        Deeplink.SecureLoginLink(host, token, confirmUri = next)
                    }
                    next.contains(CANCEL_PATH) -> {
                        val id = next.getIdFromUrl()
                        Deeplink.SecureLoginLink(host, token, appointmentId = id)
                    }
                    else -> {
                        Deeplink.SecureLoginLink(host, token)
                    }
                }
            } ?: Deeplink.SecureLoginLink(host, token)
        }

        /**
         * Only a secure-login link is dropped; a pending notification, form or confirm link stays.
         */
        fun clearSecureLoginDeeplink() {
            if (getPendingDeeplink() is Deeplink.SecureLoginLink) {
                pendingDeeplink = null
            }
        }

        fun clearAllDeeplink() {
            pendingDeeplink = null
        }

        /**
         * A null id leaves the current pending link as it is. setConfirmDeeplink below does the
         * same for a null URI.
         */
        fun setFormDeeplink(formId: Int?) {
            formId?.let {
                pendingDeeplink = Deeplink.Form(it)
            }
        }

        fun setConfirmDeeplink(confirmUri: String?) {
            confirmUri?.let {
                pendingDeeplink = Deeplink.ConfirmAppointment(it)
            }
        }

        /**
         * Acts on message-thread, one-hour-reminder and form links only. The thread opens in
         * MessageThreadFragmentWrapper with a stub thread under the MessageThread extra. The
         * reminder first fetches the appointment and leaves opening it to OpenAppointmentCallback.
         * The form opens in a web view. The pending link is cleared right after dispatch whatever
         * its kind, so secure-login, confirm and cancel links are discarded here too.
         */
        fun openDeeplink(activity: Activity, appointmentService: AppointmentService, loginService: LoginService) {
            getPendingDeeplink()?.let {
                if (it is Deeplink.MessageThread) {
                    val intent = Intent(activity, MessageThreadFragmentWrapper::class.java).apply {
                        val messageThread = MessageThread.createStub(it.threadId)
                        putExtra("MessageThread", messageThread)
                    }
                    activity.startActivity(intent)
                } else if (it is Deeplink.AppointmentOneHourReminder) {
                    appointmentService.getAppointment(it.appointmentId, OpenAppointmentCallback(activity))
                } else if (it is Deeplink.Form) {
                    activity.openFormInWebView(it.formId.toString(), loginService)
                }

                clearAllDeeplink()
            }
        }
    }
}
