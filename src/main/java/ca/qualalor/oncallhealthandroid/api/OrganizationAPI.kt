/*
 * Organization-level endpoints: theme configurations looked up by organization id, and the client
 * records the current token can see.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.models.ClientRecords
import ca.qualalor.oncallhealthandroid.models.WhitelabelConfigurationModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface OrganizationAPI {

    class Configurations(val results: List<WhitelabelConfigurationModel>)

    /**
     * Anonymous: it is read before anyone signs in.
     */
    @GET("api/theme/")
    fun getConfigurations(@Query("organization") organizationId: Int): Call<Configurations>

    /**
     * Takes no parameters, so the result depends only on the Authorization header.
     */
    @GET("api/clientrecords/")
    fun getClientRecords(): Call<ClientRecords>
}
