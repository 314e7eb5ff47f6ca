package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import ca.qualalor.oncallhealthandroid.monitoring.Monitor

class ClientSyncService (
    context: Context,
    userProvider: UserProvider,
    private val monitor: Monitor
) : OnCallRequest<ClientSyncAPI>(context, userProvider, apiClass = ClientSyncAPI::class.java) {

    /**
     * Only this call goes through makeCall and the monitor. The suspend fetchers below return the
     * Retrofit result directly, so a failure reaches their caller as a thrown exception.
     */
    fun getPersonalInformation(clientRecordId: String, completion: (Result<ClientSyncAPI.PersonalInformationResponse>) -> Unit) {
        val call = apiService.getPersonalInformation(clientRecordId)
        val callback = { result: Result<ClientSyncAPI.PersonalInformationResponse> -> completion(result) }
        makeCall(call, this.monitor, callback)
    }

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

}
