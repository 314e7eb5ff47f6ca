/*
 * Shows the user's contacts in a RecyclerView under a Compose header that offers search,
 * add-contact and profile actions. Every load goes through fetchContacts, which uses a fetching
 * flag so requests never overlap and keeps only the latest search made during a running fetch.
 * Search text restarts a one-second debounce before a filtered fetch, and closing the filter
 * clears the text and fetches again. Picking a contact notifies the delegate and moves the row
 * highlight on tablets, or opens a pager screen on phones.
 */
package ca.qualalor.oncallhealthandroid.roster

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.RosterService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.components.RosterRow
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.components.ProfilePictureData
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.databinding.TabRosterBinding
import ca.qualalor.oncallhealthandroid.fragments.OCFragment
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.isTablet
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.models.getInitials
import ca.qualalor.oncallhealthandroid.models.getProvider
import ca.qualalor.oncallhealthandroid.profile.ProfileActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

// Debounce delay before a search filters the roster
private const val DELAY_MS = 1000L

class RosterTabFragment : OCFragment(),
    RosterListAdapterDelegate {

    /**
     * Nullable because onDestroyView clears it, so service callbacks that arrive after the view is
     * gone update nothing through the safe calls.
     */
    private var binding: TabRosterBinding? = null
    private val rosterService: RosterService by inject()
    private val userProvider: UserProvider by inject()
    /**
     * True from the start of a request until its callback runs; fetchContacts drops or queues
     * calls while it is set.
     */
    private var mIsFetching: Boolean = false
    private var mPendingSearchText: String? = null
    /**
     * Built in onCreateView, so fetch results must not arrive before the view exists.
     */
    private lateinit var mRosterListAdapter: RosterListAdapter

    var delegate: RosterTabFragmentDelegate? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TabRosterBinding.inflate(inflater, container, false)
        mRosterListAdapter = RosterListAdapter(listOf(), requireContext(), userProvider, this)
        binding?.rvRoster?.adapter = mRosterListAdapter
        val layoutManager = LinearLayoutManager(context)
        binding?.rvRoster?.layoutManager = layoutManager
        // onResume also calls fetchContacts soon after; if this first request is still running,
        // that call is dropped by the fetching guard.
        fetchContacts()

        binding?.header?.setContent {
            WhitelabelTheme {
                val coroutineScope = rememberCoroutineScope()
                val filterJob = remember { mutableStateOf<Job?>(null) }
                val searchText = remember { mutableStateOf("") }
                val isSearching = remember { mutableStateOf(false) }
                // Each change cancels the previous delayed job, so typing "ann" quickly runs a
                // single fetch for "ann" 1000 ms after the last keystroke.
                fun filterContacts() {
                    filterJob.value?.cancel()
                    filterJob.value = coroutineScope.launch {
                        delay(DELAY_MS)
                        fetchContacts(searchText.value)
                    }
                }
                // remember keeps one lambda instance across recompositions.
                val onSearchClick: () -> Unit = remember { { isSearching.value = true } }
                Header(
                    title = this@RosterTabFragment.getString(R.string.t_roster),
                    iconButtons = listOf(
                        HeaderIconButton(R.drawable.ic_search, onSearchClick),
                        HeaderIconButton(R.drawable.ic_plus) {
                            val intent = Intent(context, AddContactActivity::class.java)
                            // Request code 25 is matched in onActivityResult to show a success
                            // message and reload.
                            startActivityForResult(intent, 25)
                        }
                    ),
                    profilePicture = ProfilePictureData(
                        photoUrl = this@RosterTabFragment.userProvider.loggedInUser?.profile?.photo ?: "",
                        initials = this@RosterTabFragment.userProvider.loggedInUser?.getInitials() ?: "",
                        onClick = {
                            val intent = Intent(context, ProfileActivity::class.java)
                            startActivity(intent)
                        }
                    ),
                    filterPlaceholderRes = R.string.search_roster,
                    filterText = searchText.value,
                    onFilterTextChange = {
                        searchText.value = it
                        filterContacts()
                    },
                    showFilter = isSearching.value,
                    onShowFilterChange = {
                        isSearching.value = it
                        if (!isSearching.value) {
                            // An empty string is still non-null, so it is queued as a pending
                            // search like any other text if a fetch is running.
                            searchText.value = ""
                            filterContacts()
                        }
                    }
                )
            }
        }

        return binding?.root
    }

    private fun fetchContacts(searchText: String? = null, completion: (() -> Unit)? = null) {
        // A call made while a fetch is running is dropped, with its completion. Only a search is
        // kept: the latest one runs once the running fetch ends.
        if (mIsFetching) {
            if (searchText != null) mPendingSearchText = searchText
            return
        }
        // The spinner replaces the list until the service callback runs.
        mIsFetching = true
        binding?.loadingSpinner?.visibility = View.VISIBLE
        binding?.rvRoster?.visibility = View.GONE

        rosterService.fetchContacts(searchText) {
            // Cleared before the result is handled so the pending-search call below passes the
            // guard.
            mIsFetching = false
            binding?.loadingSpinner?.visibility = View.GONE
            binding?.rvRoster?.visibility = View.VISIBLE

            it.onSuccess { contacts ->
                mRosterListAdapter.rosterContacts = contacts
                mRosterListAdapter.notifyDataSetChanged()
                completion?.invoke()
            }

            it.onFailure {
                displaySnackbar(getString(R.string.unexpected_error))
                completion?.invoke()
            }

            // If "a" and then "ab" arrive during a running fetch, only "ab" is stored and it runs
            // once after this result is applied.
            mPendingSearchText?.let { text ->
                mPendingSearchText = null
                fetchContacts(text)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code or result goes to the superclass.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            displaySnackbar(getString(R.string.contact_added), SnackbarType.SUCCESS)
            fetchContacts()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here.
        binding = null
    }

    fun didDeleteContact() {
        fetchContacts()
        // Resets the row selection held by RosterRow after the reload is requested.
        RosterRow.setSelectedRow(null)
    }

    fun didUpdateContact() {
        fetchContacts()
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, so edits made on other screens appear.
        fetchContacts()
    }

    override fun didSelectContact(contact: Contact, selectedRow: Int?, lastSelectedRow: Int?) {
        // On tablets the delegate shows the contact, and both the new and previous rows are
        // redrawn so the highlight moves.
        if (isTablet()) {
            delegate?.didSelectContact(contact, userProvider)
            RosterRow.setSelectedRow(selectedRow)
            selectedRow?.let {
                binding?.rvRoster?.adapter?.notifyItemChanged(it)
            }
            lastSelectedRow?.let {
                binding?.rvRoster?.adapter?.notifyItemChanged(it)
            }
        } else {
            // Find User for contact
            val user = userProvider.getProvider(contact.providerId)
            // If no provider matches contact.providerId, a phone tap does nothing.
            user?.let {
                val intent = Intent(context, RosterPagerFragmentWrapper::class.java)
                // The contact and its provider are passed under the keys "Contact" and "User".
                intent.putExtra("Contact", contact)
                intent.putExtra("User", it)
                startActivity(intent)
            }
        }
    }
}
