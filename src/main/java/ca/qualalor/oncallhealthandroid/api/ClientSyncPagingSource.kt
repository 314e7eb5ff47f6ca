package ca.qualalor.oncallhealthandroid.api

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * Pages one client record's list from the server, page 1 first. A record without an id (the blank
 * record shown before one is selected) gives an empty list without asking the server.
 */
class ClientSyncPagingSource<T : Any>(
    private val clientRecordId: String?,
    private val fetchPage: suspend (clientRecordId: String, page: Int) -> Pair<List<T>, String?>
) : PagingSource<Int, T>() {

    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val clientRecordId = clientRecordId
        if (clientRecordId.isNullOrBlank()) {
            return LoadResult.Page(emptyList(), prevKey = null, nextKey = null)
        }
        val page = params.key ?: 1
        return try {
            val (items, next) = fetchPage(clientRecordId, page)
            LoadResult.Page(
                data = items,
                prevKey = null,
                // The server gives the next page's URL while there is one.
                nextKey = if (next.isNullOrEmpty()) null else page + 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
