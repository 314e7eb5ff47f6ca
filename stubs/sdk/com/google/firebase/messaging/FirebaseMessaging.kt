/*
 * Stand-in for the Firebase Cloud Messaging library (com.google.firebase:firebase-messaging), which
 * cannot be had here. Only the members the app calls: getInstance() and token. It gives a
 * registration token made once per process; no push service is contacted.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {

    /** The current registration token, delivered through the task's success listeners. */
    val token: Task<String>
        get() = Task.forResult(registrationToken)

    companion object {
        private val registrationToken: String = "stand-in-fcm-" + UUID.randomUUID().toString()
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
