/*
 * Keeps the client records and the selected record in two state flows that the UI only reads.
 * updateClientRecordsOrFetch either stores a list the caller already has or, when given an empty
 * one, marks loading and asks OrganizationService for records; its callback then stores them or
 * sets the error flag through showError. Whenever records arrive, the first one becomes the
 * selection, and selectClientRecord lets the UI change it afterwards.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.lifecycle.ViewModel

import ca.qualalor.oncallhealthandroid.api.OrganizationService
import ca.qualalor.oncallhealthandroid.models.ClientRecord

import java.util.Date

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * This viewmodel helps to access client records from the API and store them.
 */
open class ClientRecordViewModel(private val organizationService: OrganizationService) : ViewModel() {
    private val _uiState = MutableStateFlow(ClientRecordUiState())

    val uiState : StateFlow<ClientRecordUiState>
        get() = _uiState.asStateFlow()

    /**
     * Protected so subclasses can set the selection; it holds an empty ClientRecord() until
     * records arrive.
     */
    protected val mutableSelectedClientRecord = MutableStateFlow(ClientRecord())

    val selectedClientRecord: StateFlow<ClientRecord>
        get() = mutableSelectedClientRecord.asStateFlow()

    fun updateClientRecordsOrFetch(clientRecords: List<ClientRecord>){

        // An empty list means fetch; a non-empty one is stored without touching loading, error or
        // lastUpdated.
        if (clientRecords.isEmpty()){
            _uiState.update {
                currentState->
                currentState.copy(isLoading = true)
            }
            organizationService.getClientRecords { result->
                result.onSuccess {
                    _uiState.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            isError = false,
                            lastUpdated = Date(),
                            clientRecords = it.results
                        )
                    }
                    // With no results the selection resets to an empty ClientRecord() instead of
                    // keeping a stale one.
                    mutableSelectedClientRecord.update { _ ->
                        it.results.firstOrNull() ?: ClientRecord()
                    }
                }
                result.onFailure {
                    showError() }
            }
        }else {
            _uiState.update { currentState ->
                currentState.copy(
                    clientRecords = clientRecords
                )
            }
            mutableSelectedClientRecord.update {
                clientRecords.firstOrNull() ?: ClientRecord()
            }
        }
    }

    fun selectClientRecord(clientRecord: ClientRecord){
        mutableSelectedClientRecord.update {
            clientRecord
        }
    }

    /**
     * Leaves clientRecords and lastUpdated unchanged, so earlier records stay in state alongside
     * the error flag.
     */
    private fun showError(){
        _uiState.update { currentState ->
            currentState.copy(
                isLoading = false,
                isError = true
            )
        }
    }
}
