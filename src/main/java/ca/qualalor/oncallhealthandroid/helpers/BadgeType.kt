package ca.qualalor.oncallhealthandroid.helpers

/**
 * What a bottom-navigation tab shows: nothing, a dot, or a number.
 */
sealed class BadgeType {
    class NoBadge : BadgeType()
    class BasicBadge : BadgeType()
    class NumericBadge(val badgeNumber: Int) : BadgeType()
}
