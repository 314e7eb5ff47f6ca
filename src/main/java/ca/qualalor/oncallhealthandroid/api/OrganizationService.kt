/*
 * Loads white label configurations for the current organization id and stores them per country in
 * WhitelabelHelper, and fetches client-record tab settings and client records through
 * OrganizationAPI. getConfigurations and getClientRecordsActiveTabs read the id from
 * WhitelabelHelper.instance, which follows the selected country. Both then call the private
 * getConfiguration, which yields the first configuration returned or null. getConfigurations may
 * switch the shared country to US, recurse once, and set it back to CA, so the country is settled
 * only once its completion runs.
 */
package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import ca.qualalor.oncallhealthandroid.environment.Country
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.models.ClientRecordActiveTabs
import ca.qualalor.oncallhealthandroid.models.ClientRecords
import ca.qualalor.oncallhealthandroid.models.WhitelabelConfigurationModel
import ca.qualalor.oncallhealthandroid.monitoring.Metadata
import ca.qualalor.oncallhealthandroid.monitoring.Monitor

class OrganizationService(
    context: Context,
    userProvider: UserProvider,
    private val monitor: Monitor
) : OnCallRequest<OrganizationAPI>(
    context, userProvider, apiClass = OrganizationAPI::class.java
) {

    /**
     * Every path shown ends in a call to completion, so callers can treat it as a done signal
     * whether or not loading worked. That includes a missing or non-numeric id (for example "abc"
     * gives null from toIntOrNull) and a failed fetch.
     */
    fun getConfigurations(completion: () -> Unit) {

        val organizationID = WhitelabelHelper.instance.organizationId?.toIntOrNull() ?: run {
            monitor.leaveBreadcrumb("WhitelabelHelper.instance.organizationId?.toIntOrNull() was null")
            completion()
            return
        }

        getConfiguration(organizationID) { organizationConfiguration ->

            organizationConfiguration ?: run {

                val exception =
                    Exception("Failed to set CA/US white label configurations.")
                val metadata = Metadata("metadata", "organizationId", organizationID.toString())
                monitor.notify(exception, listOf(metadata))

                completion()

                return@getConfiguration
            }

            // The country branches run only inside the fetchImages callback, so a configuration is
            // stored after that call returns, using the country current at that moment.
            organizationConfiguration.fetchImages {

                // Branch order matters: a US pass started from the CA branch must match the first
                // case rather than the plain US case, or the country would stay on US.
                when {

                    // If there is a Canadian white label but the current country is US...
                    WhitelabelHelper.instance.hasOrganizationId(Country.CA) && WhitelabelHelper.instance.country == Country.US -> {

                        // Save the US configuration and switch back to Canada.
                        WhitelabelHelper.instance.setUSConfiguration(organizationConfiguration)
                        WhitelabelHelper.instance.setCountryTo(Country.CA)

                        completion()
                    }

                    // On Canada, save the Canadian configuration.
                    WhitelabelHelper.instance.country == Country.CA -> {

                        WhitelabelHelper.instance.setCanadianConfiguration(organizationConfiguration)

                        // If there is also a US white label, then re-run with US.
                        if (WhitelabelHelper.instance.hasOrganizationId(Country.US)) {

                            // The country must be switched before recursing, so that the next
                            // organizationId read returns the US id. That pass then lands in the
                            // first branch, which sets the country back to CA; a US pass that
                            // fails sets it back here.
                            WhitelabelHelper.instance.setCountryTo(Country.US)

                            getConfigurations {
                                // This reset also covers a US pass that ends early because the US
                                // organization id is missing or not numeric.
                                WhitelabelHelper.instance.setCountryTo(Country.CA)
                                completion()
                            }

                        } else { // If there's no US white label, complete
                            completion()
                        }
                    }

                    // On US, save the US configuration.
                    WhitelabelHelper.instance.country == Country.US -> {

                        WhitelabelHelper.instance.setUSConfiguration(organizationConfiguration)

                        completion()
                    }

                    else -> completion()
                }
            }
        }
    }

    /**
     * Recreates the API service before every request, then gives completion the first
     * configuration in the response, or null when the list is empty or the call fails.
     */
    private fun getConfiguration(
        organizationId: Int,
        completion: (WhitelabelConfigurationModel?) -> Unit
    ) {

        recreateApiService()

        apiService.getConfigurations(organizationId).makeCall(monitor) { result ->

            result.onSuccess { configurations ->

                completion(configurations.results.firstOrNull() ?: run {

                    // Reached when results is empty: completion(null) runs here and
                    // return@onSuccess skips the outer completion call, so completion is invoked
                    // once.
                    monitor.leaveBreadcrumb("configurations.results.firstOrNull() was null")

                    completion(null)

                    return@onSuccess
                })
            }

            result.onFailure {

                monitor.leaveBreadcrumb("apiService.getConfigurations($organizationId) failed")

                completion(null)
            }
        }
    }

    /**
     * Fails when the id is missing, or when the configuration or its clientRecordsActiveTabs is
     * null; that null case is also sent to monitor.notify with the organization id attached.
     */
    fun getClientRecordsActiveTabs(completion: (Result<ClientRecordActiveTabs>) -> Unit) {

        val organizationID = WhitelabelHelper.instance.organizationId?.toIntOrNull() ?: run {

            monitor.leaveBreadcrumb("WhitelabelHelper.instance.organizationId?.toIntOrNull() was null.")

            completion(
                Result.failure(
                    Exception("WhitelabelHelper.instance.organizationId?.toIntOrNull() was null.")
                )
            )

            return
        }

        getConfiguration(organizationID) { whitelabelConfigurationModel ->

            val clientRecordsActiveTabs = whitelabelConfigurationModel?.clientRecordsActiveTabs ?: run {

                val message = "Client records active tabs were null for organization $organizationID."
                val metadata = Metadata("metadata", "organizationId", organizationID.toString())
                monitor.notify(Exception(message), listOf(metadata))

                completion(Result.failure(Exception(message)))

                return@getConfiguration
            }

            completion(Result.success(clientRecordsActiveTabs))
        }
    }

    /**
     * Rewraps the API result for the caller, leaving a breadcrumb only when the call failed and
     * passing the original exception on.
     */
    fun getClientRecords(completion: (Result<ClientRecords>) -> Unit) {
        apiService.getClientRecords().makeCall(monitor) { result ->

            result.onSuccess { clientRecords ->
                completion(Result.success(clientRecords))
            }

            result.exceptionOrNull()?.let { exception ->

                monitor.leaveBreadcrumb("getClientRecords() failed")

                completion(Result.failure(exception))
            }
        }
    }
}
