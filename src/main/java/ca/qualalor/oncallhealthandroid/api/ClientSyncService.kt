/*
 * Wraps the client sync endpoints for one client record, reached through the apiService that
 * OnCallRequest supplies. Personal information goes through makeCall with the monitor and reports
 * to a completion callback. The four list endpoints are plain suspend functions that take a page
 * number. Each one is fed to ClientSyncPagingSource through a lambda that turns a response into a
 * pair of its results and next value, and three of them are wrapped in Pager flows.
 */
package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import ca.qualalor.oncallhealthandroid.models.CareTeamMember
import ca.qualalor.oncallhealthandroid.models.ClientRecord
import ca.qualalor.oncallhealthandroid.models.Diagnosis
import ca.qualalor.oncallhealthandroid.models.LabResult
import ca.qualalor.oncallhealthandroid.models.Medication
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import kotlinx.coroutines.flow.Flow

class ClientSyncService (
    context: Context,
    userProvider: UserProvider,
    private val monitor: Monitor
) : OnCallRequest<ClientSyncAPI>(context, userProvider, apiClass = ClientSyncAPI::class.java) {

    fun getPersonalInformation(clientRecordId: String, completion: (Result<ClientSyncAPI.PersonalInformationResponse>) -> Unit) {
        val call = apiService.getPersonalInformation(clientRecordId)
        makeCall(call, this.monitor, completion)
    }

    /**
     * Unlike getPersonalInformation, the paged calls skip makeCall and the monitor, so a failed
     * request reaches the caller as an exception thrown from the Retrofit suspend call.
     */
    suspend fun getMedications(clientRecordId: String, page: Int): ClientSyncAPI.MedicationResponse {
        return apiService.getMedications(clientRecordId, page)
    }

    suspend fun getCareTeam(clientRecordId: String, page: Int): ClientSyncAPI.CareTeamResponse {
        return apiService.getCareTeam(clientRecordId, page)
    }

    suspend fun getLabResults(clientRecordId: String, page: Int): ClientSyncAPI.LabResultResponse {
        return apiService.getLabResults(clientRecordId, page)
    }

    suspend fun getDiagnoses(clientRecordId: String, page: Int): ClientSyncAPI.DiagnosisResponse {
        return apiService.getDiagnoses(clientRecordId, page)
    }

    /**
     * Paged lists of one client record, for the My Health list screens.
     */
    fun getMedications(clientRecord: ClientRecord): Flow<PagingData<Medication>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            // Inside the lambda, the (String, Int) suspend overload of getMedications is chosen
            // rather than this Flow-returning one, so the call does not recurse.
            ClientSyncPagingSource(clientRecord.id) { id, page -> getMedications(id, page).let { it.results to it.next } }
        }.flow

    fun getAllCareTeamMembers(clientRecord: ClientRecord): Flow<PagingData<CareTeamMember>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            ClientSyncPagingSource(clientRecord.id) { id, page -> getCareTeam(id, page).let { it.results to it.next } }
        }.flow

    fun getLabResults(clientRecord: ClientRecord): Flow<PagingData<LabResult>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            ClientSyncPagingSource(clientRecord.id) { id, page -> getLabResults(id, page).let { it.results to it.next } }
        }.flow

    /**
     * Returns a bare PagingSource instead of a flow. The Paging library needs a fresh source for
     * each load generation, so a caller that wraps this in a Pager should call it from inside the
     * Pager factory.
     */
    fun fetchDiagnoses(clientRecord: ClientRecord): PagingSource<Int, Diagnosis> =
        ClientSyncPagingSource(clientRecord.id) { id, page -> getDiagnoses(id, page).let { it.results to it.next } }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
