package ca.qualalor.oncallhealthandroid.models

/**
 * A null model yields an empty list. Providers without a bookingUrl are dropped.
 */
fun LandingResultsModel?.getPreviousProvidersWithUrls(): List<PreviousProvider> {
    return this?.previousProviderData?.filter { it.bookingUrl != null } ?: listOf()
}
