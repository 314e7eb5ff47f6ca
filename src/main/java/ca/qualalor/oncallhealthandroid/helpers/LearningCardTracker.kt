/*
 * Remembers which learning cards each user has seen by keeping their identifier strings in a
 * string set, in a private SharedPreferences file named per user id.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.content.Context
import android.content.SharedPreferences
import ca.qualalor.oncallhealthandroid.api.UserProvider

class LearningCardTracker(val context: Context, private val userProvider: UserProvider) {

    enum class LearningCardIdentifier(val value: String) {
        PULL_TO_REFRESH("pullToRefresh")
    }

    /**
     * The user id is read once, at construction, with 0 used when nobody is logged in, so a
     * tracker keeps using the file of whoever was logged in when it was created.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(
            "LearningCardTracker." + (userProvider.loggedInUser?.id ?: 0),
            Context.MODE_PRIVATE
        )

    fun markLearningCardAsSeen(identifier: LearningCardIdentifier) {
        // The stored set is copied before editing because the instance returned by getStringSet
        // must not be modified in place.
        val seenObjects = sharedPreferences.getStringSet("seenLearningCards", emptySet())?.toMutableList() ?: return
        if (!seenObjects.contains(identifier.value)) {
            seenObjects.add(identifier.value)
        }
        sharedPreferences.edit().putStringSet(
            "seenLearningCards",
            seenObjects.toSet()
        ).apply()
    }

    fun wasLearningCardSeen(identifier: LearningCardIdentifier): Boolean {
        // A null default makes a never-written set read as not seen.
        return sharedPreferences.getStringSet("seenLearningCards", null)
            ?.contains(identifier.value) ?: false
    }

}
