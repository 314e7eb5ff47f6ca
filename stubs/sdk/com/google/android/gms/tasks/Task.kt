/*
 * Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), as returned
 * by the Firebase messaging stand-in. Only the members the app calls: a task that is already
 * complete with a result, and addOnSuccessListener, which calls the listener with that result.
 */
package com.google.android.gms.tasks

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

class Task<TResult> private constructor(private val result: TResult) {

    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> {
        listener.onSuccess(result)
        return this
    }

    companion object {
        @JvmStatic
        fun <TResult> forResult(result: TResult): Task<TResult> = Task(result)
    }
}
