package ca.qualalor.oncallhealthandroid.appointments.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.appointments.card.AppointmentsTabListItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow

/**
 * Pages of one tab's appointments from the server, PAGE_SIZE at a time, filtered by the search
 * text; the pending tab holds the whole list of requests. An empty first page becomes a single
 * NoAppointments row, or a NoResults row while searching.
 */
class AppointmentTabViewModel(
    private val appointmentService: AppointmentService,
    private val userProvider: UserProvider,
    val appointmentTab: AppointmentTab
) : ViewModel() {

    private val isPatient: Boolean
        get() = userProvider.loggedInUser?.isPatient == true

    val noAppointmentSubtitleRes: Int
        get() = if (isPatient) R.string.no_appointments_book_subtitle else R.string.no_appointments_create_subtitle

    val noAppointmentButtonTextRes: Int
        get() = if (isPatient) R.string.book_an_appointment else R.string.create_appointment

    var searchQuery: String? = null
        private set

    private var pagingSource: PagingSource<Int, AppointmentsTabListItem>? = null

    val appointments: Flow<PagingData<AppointmentsTabListItem>> = Pager(
        PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE, enablePlaceholders = false)
    ) {
        AppointmentsPagingSource(appointmentService, appointmentTab, searchQuery).also { pagingSource = it }
    }.flow.cachedIn(viewModelScope)

    fun search(query: String) {
        val newQuery = query.ifBlank { null }
        if (newQuery == searchQuery) return
        searchQuery = newQuery
        reload()
    }

    fun reload() {
        pagingSource?.invalidate()
    }

    private class AppointmentsPagingSource(
        private val appointmentService: AppointmentService,
        private val appointmentTab: AppointmentTab,
        private val query: String?
    ) : PagingSource<Int, AppointmentsTabListItem>() {

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AppointmentsTabListItem> {
            val page = params.key ?: 1
            return try {
                val items: List<AppointmentsTabListItem>
                val nextPage: Int?
                if (appointmentTab == AppointmentTab.PENDING) {
                    items = appointmentService.getPendingAppointmentsV3()
                        .map { AppointmentsTabListItem.PendingAppointmentListItem(it) }
                    nextPage = null
                } else {
                    val appointments = appointmentService.getAppointmentsV3(appointmentTab, page, PAGE_SIZE, query).appointments
                    items = appointments.map { AppointmentsTabListItem.AppointmentListItem(it) }
                    // A short page is the last one.
                    nextPage = if (appointments.size < PAGE_SIZE) null else page + 1
                }
                val rows = if (page == 1 && items.isEmpty()) {
                    listOf(if (query == null) AppointmentsTabListItem.NoAppointments else AppointmentsTabListItem.NoResults)
                } else {
                    items
                }
                LoadResult.Page(rows, prevKey = null, nextKey = nextPage)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LoadResult.Error(e)
            }
        }

        override fun getRefreshKey(state: PagingState<Int, AppointmentsTabListItem>): Int? = null
    }

    companion object {
        const val PAGE_SIZE = 15
    }
}
