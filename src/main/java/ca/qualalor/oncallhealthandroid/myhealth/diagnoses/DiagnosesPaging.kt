package ca.qualalor.oncallhealthandroid.myhealth.diagnoses

/**
 * Diagnoses asked for per page; the next page is prefetched half a page before the end.
 */
const val DIAGNOSES_PAGE_SIZE: Int = 20
