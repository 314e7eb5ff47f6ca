/*
 * Declares one callback, updateMyHealthBadge, for a delegate to implement.
 */
package ca.qualalor.oncallhealthandroid.myhealth

interface MyHealthTabFragmentDelegate {
    fun updateMyHealthBadge()
}
