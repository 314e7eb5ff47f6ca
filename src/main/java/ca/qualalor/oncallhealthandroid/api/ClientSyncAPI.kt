/*
 * Endpoints for the synced health data of one client record. Personal information comes back as a
 * single Call. The four list endpoints are suspend functions that take a page, and their results
 * and next fit the fetchPage of ClientSyncPagingSource, which starts at page 1. None of the paths
 * starts with "/", so they resolve against the base URL's path.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.models.CareTeamMember
import ca.qualalor.oncallhealthandroid.models.Diagnosis
import ca.qualalor.oncallhealthandroid.models.LabResult
import ca.qualalor.oncallhealthandroid.models.Medication
import ca.qualalor.oncallhealthandroid.models.PersonalInformation
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Health record data synced from the clinic's records system, per client record. The lists are
 * paged; next is null on the last page.
 */
interface ClientSyncAPI {

    /**
     * Has only results, with no count or next, so this endpoint is not paged.
     */
    class PersonalInformationResponse(val results: List<PersonalInformation>)

    /**
     * next holds the following page's URL; ClientSyncPagingSource checks only whether it is null
     * or empty.
     */
    class MedicationResponse(val count: Int, val next: String?, val results: List<Medication>)

    class CareTeamResponse(val count: Int, val next: String?, val results: List<CareTeamMember>)

    class LabResultResponse(val count: Int, val next: String?, val results: List<LabResult>)

    class DiagnosisResponse(val count: Int, val next: String?, val results: List<Diagnosis>)

    @GET("api/personalinformation/")
    fun getPersonalInformation(@Query("client_record") clientRecordId: String): Call<PersonalInformationResponse>

    /**
     * On a non-2xx reply this throws, and ClientSyncPagingSource turns the exception into
     * LoadResult.Error.
     */
    @GET("api/medications/")
    suspend fun getMedications(
        @Query("client_record") clientRecordId: String,
        @Query("page") page: Int
    ): MedicationResponse

    @GET("api/careteam/")
    suspend fun getCareTeam(
        @Query("client_record") clientRecordId: String,
        @Query("page") page: Int
    ): CareTeamResponse

    @GET("api/labresults/")
    suspend fun getLabResults(
        @Query("client_record") clientRecordId: String,
        @Query("page") page: Int
    ): LabResultResponse

    @GET("api/diagnoses/")
    suspend fun getDiagnoses(
        @Query("client_record") clientRecordId: String,
        @Query("page") page: Int
    ): DiagnosisResponse
}
