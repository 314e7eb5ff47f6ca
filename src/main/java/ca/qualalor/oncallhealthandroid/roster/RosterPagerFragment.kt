/*
 * Base type for roster pages: an OCFragment that also implements RosterPagable.
 */
package ca.qualalor.oncallhealthandroid.roster

import ca.qualalor.oncallhealthandroid.fragments.OCFragment

abstract class RosterPagerFragment: OCFragment(), RosterPagable
