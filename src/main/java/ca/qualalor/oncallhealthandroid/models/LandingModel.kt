package ca.qualalor.oncallhealthandroid.models

/**
 * Body of GET api/landing/; the first result is the signed-in user's landing data.
 */
class LandingModel(val results: List<LandingResultsModel>)

/**
 * A null model yields an empty list. Providers without a bookingUrl are dropped.
 */
fun LandingResultsModel?.getPreviousProvidersWithUrls(): List<PreviousProvider> {
    return this?.previousProviderData?.filter { it.bookingUrl != null } ?: listOf()
}
