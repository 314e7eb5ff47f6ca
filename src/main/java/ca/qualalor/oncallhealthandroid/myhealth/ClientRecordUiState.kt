/*
 * Immutable snapshot of the client-record screen: loading and error flags, last fetch time and
 * records.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import ca.qualalor.oncallhealthandroid.models.ClientRecord

import java.util.Date

data class ClientRecordUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val lastUpdated: Date = Date(),
    val clientRecords: List<ClientRecord> = emptyList()
)
