package ca.qualalor.oncallhealthandroid.messaging

/**
 * The activity that shows the messages tab badge.
 */
interface ActivityMessageDelegate {
    fun hideTabBadge()
}
