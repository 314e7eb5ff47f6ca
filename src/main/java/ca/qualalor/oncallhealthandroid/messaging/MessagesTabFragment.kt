/*
 * Shows the signed-in user's message threads in a paged list split into active and archived tabs,
 * loading pages that the code treats as 20 threads each from MessageService into threadList, which
 * is handed to MessageThreadsAdapter. Every load goes through fetchAllThreads, which cancels any
 * request still in flight, picks the page number from how many threads are already held, and
 * either resets threadList or appends to it. The scroll listener appends; tab switches, resume,
 * broadcasts and returns from other screens reset. On tablets the header is hidden, and a tapped
 * thread goes to delegate and is remembered in currentThread, so a new message for it is marked
 * read before the reload.
 */
package ca.qualalor.oncallhealthandroid.messaging

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.CancelledApiCall
import ca.qualalor.oncallhealthandroid.api.MessageService
import ca.qualalor.oncallhealthandroid.api.MessagesAPI
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.appointments.CreateOrEditAppointmentActivity
import ca.qualalor.oncallhealthandroid.appointments.pager.AppointmentsPagerFragment.Companion.CREATE_APPOINTMENT_REQUEST_CODE
import ca.qualalor.oncallhealthandroid.components.ListErrorViewDelegate
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.components.ProfilePictureData
import ca.qualalor.oncallhealthandroid.compose.components.TabData
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.databinding.TabMessagingBinding
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.fragments.OCFragment
import ca.qualalor.oncallhealthandroid.help.HelpActivity
import ca.qualalor.oncallhealthandroid.helpers.RadioGroupIdentifier
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.isTablet
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelEvent
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelSource
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelTracking
import ca.qualalor.oncallhealthandroid.models.AppointmentType
import ca.qualalor.oncallhealthandroid.models.MessageThread
import ca.qualalor.oncallhealthandroid.models.getInitials
import ca.qualalor.oncallhealthandroid.profile.ProfileActivity
import com.qualalor.oncallformkit.models.User
import org.koin.android.ext.android.inject
import retrofit2.Call

class MessagesTabFragment : OCFragment(), ListErrorViewDelegate, MessageThreadsAdapterDelegate, MessageThreadFragmentDelegate {
    /**
     * Assigned in onCreateView when a context is present; the scroll listener,
     * notifyDataSetChanged and the fetch callbacks all read it without a check.
     */
    private lateinit var mMessageThreadsAdapter: MessageThreadsAdapter
    private var binding: TabMessagingBinding? = null
    private var currentThread: MessageThread? = null
    /**
     * Total thread count reported by the server for the current tab; paging stops once threadList
     * holds this many, and it is reset to 0 whenever a fetch clears the list.
     */
    private var totalThreads = 0

    private val messageService: MessageService by inject()
    /**
     * Handle of the newest thread request, kept so the next fetch can cancel it before starting
     * another.
     */
    private var messageNetworkRequest: Call<MessagesAPI.MessageThreadResults>? = null

    val userProvider: UserProvider by inject()

    var delegate: MessagesTabFragmentDelegate? = null

    var activityDelegate: ActivityMessageDelegate? = null

    enum class MessagingRadioGroupIdentifier {
        ACTIVE,
        ARCHIVED
    }

    /**
     * Tab whose threads are loaded; fetchAllThreads sends ARCHIVED to the service as true, and the
     * header's Compose tab state is seeded from it.
     */
    internal var mRadioGroupIdentifier = MessagingRadioGroupIdentifier.ACTIVE

    /**
     * All threads loaded so far for the current tab; its size also decides which page to request
     * next.
     */
    private val threadList: MutableList<MessageThread> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TabMessagingBinding.inflate(inflater, container, false)

        binding?.noMessagesView?.setTabImage(R.drawable.ic_comments_clear)
        binding?.noMessagesView?.setNoteText(R.string.no_conversation)
        binding?.noMessagesView?.visibility = View.GONE
        // Registers this fragment as the error view's delegate and sets its message; the view
        // stays hidden until a fetch fails.
        binding?.loadingErrorView?.setDelegate(this)
        binding?.loadingErrorView?.configure(getString(R.string.fetch_messages_error))

        binding?.header?.setContent {
            WhitelabelTheme {
                // Compose-side copy of the selected tab so the highlight recomposes on click; the
                // fragment's own field changes through updateSelectedRadioButton.
                var tabState by remember { mutableStateOf(mRadioGroupIdentifier) }
                val title = getString(R.string.t_messages)
                val helpButton = HeaderIconButton(R.drawable.ic_question_circle) {
                    val intent = Intent(context, HelpActivity::class.java)
                    startActivity(intent)
                }
                // Help appears only for patients and only when the white-label configuration
                // enables it, and the add button only for providers, so the header shows zero, one
                // or two icons.
                val showHelpButton = userProvider.loggedInUser?.isPatient == true && WhitelabelHelper.instance.configuration.showHelp
                val helpActionButton = if (showHelpButton) helpButton else null
                val addActionButton = HeaderIconButton(R.drawable.ic_plus) { startCreateAppointmentActivity() }
                val newAppointmentActionButton = if (userProvider.loggedInUser?.isProvider == true) addActionButton else null
                val actionButtons = listOfNotNull(helpActionButton, newAppointmentActionButton)
                val profileData = ProfilePictureData(userProvider.loggedInUser?.profile?.photo ?: "",
                    userProvider.loggedInUser?.getInitials() ?: "") {
                    val profileIntent = Intent(context, ProfileActivity::class.java)
                    startActivity(profileIntent)
                }
                // Tablets get no tabs here, and the whole header is hidden further down.
                val tabData = if (isTablet()) listOf() else listOf(
                    TabData(getString(R.string.active), tabState == MessagingRadioGroupIdentifier.ACTIVE, onClick = {
                        tabState = MessagingRadioGroupIdentifier.ACTIVE
                        updateSelectedRadioButton(RadioGroupIdentifier.LEFT)
                    }),
                    TabData(getString(R.string.archived), tabState == MessagingRadioGroupIdentifier.ARCHIVED, onClick = {
                        tabState = MessagingRadioGroupIdentifier.ARCHIVED
                        updateSelectedRadioButton(RadioGroupIdentifier.RIGHT)
                    })
                )
                Header(title, iconButtons = actionButtons, profilePicture = profileData, tabData = tabData)
            }
        }

        // Only providers get an invite action on the empty-state view, reusing the
        // create-appointment flow of the header plus button.
        if (userProvider.loggedInUser?.isProvider == true) {
            binding?.noMessagesView?.setActionText(R.string.invite_participants)
            binding?.noMessagesView?.setActionOnClickListener { startCreateAppointmentActivity() }
        }

        if (context != null) {
            mMessageThreadsAdapter = MessageThreadsAdapter(requireContext(), userProvider.loggedInUser ?: User(), this) }
        else {
            this.activity?.finish()
        }
        binding?.rvMessages?.adapter = mMessageThreadsAdapter
        binding?.rvMessages?.layoutManager = LinearLayoutManager(context)
        // Listens for "didReceiveMessage" broadcasts on the local bus; messageReceiver is
        // unregistered in onDestroy.
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(messageReceiver, IntentFilter("didReceiveMessage")) }
        fetchAllThreads(true)

        if (isTablet()) {
            binding?.header?.visibility = View.GONE
        }

        // Add a scroll listener to handle pagination
        binding?.rvMessages?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Nothing more to page in once every server-side thread is held.
                if (threadList.size >= totalThreads) return

                val layoutManager = binding?.rvMessages?.layoutManager as? LinearLayoutManager ?: return

                // Check if we've reached the end of the list
                if (mMessageThreadsAdapter.itemCount - 1 == layoutManager.findLastCompletelyVisibleItemPosition()) {
                    // When the last adapter row is fully on screen, the next page is appended
                    // without a spinner and without clearing; with 40 threads held,
                    // fetchAllThreads asks for page 40 / 20 + 1 = 3.
                    fetchAllThreads(false, false)
                }
            }
        })

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Reloads the current tab from page one, keeping the list visible instead of showing the
     * spinner.
     */
    override fun refreshAllThreads() {
        fetchAllThreads(false)
    }

    /**
     * Tells the adapter what changed after a successful fetch: a reset reattaches the adapter, a
     * single page gets a full refresh, and a later page gets a ranged update.
     */
    private fun notifyDataSetChanged(clearThreads: Boolean) {
        // Reattach the adapter so the list is rebuilt from scratch
        if (clearThreads) {
            binding?.rvMessages?.adapter = null
            binding?.rvMessages?.adapter = mMessageThreadsAdapter
        }

        // With 20 or fewer threads only the first page exists, so a full refresh is used.
        if (threadList.size <= 20) {
            mMessageThreadsAdapter.notifyDataSetChanged()
        } else {
            // Past the first page, only notify the range of the last loaded page, which holds 1 to
            // 20 threads
            val startingIndex = if (threadList.size == totalThreads) threadList.size - ((totalThreads - 1) % 20 + 1) else threadList.size - 20
            // With all 45 threads loaded the last page holds (45 - 1) % 20 + 1 = 5 threads, so
            // startingIndex is 40; with 60 of 100 loaded it is 60 - 20 = 40. One row is reported
            // removed there, then every row from there to the adapter's current itemCount is
            // reported inserted.
            mMessageThreadsAdapter.notifyItemRangeRemoved(startingIndex, 1)
            mMessageThreadsAdapter.notifyItemRangeInserted(startingIndex, mMessageThreadsAdapter.itemCount - startingIndex)
        }
    }

    /**
     * Maps the left and right tabs to ACTIVE and ARCHIVED and reloads from page one only when the
     * tab really changes; tapping the tab already selected does nothing.
     */
    fun updateSelectedRadioButton(identifier: RadioGroupIdentifier) {
        if (identifier == RadioGroupIdentifier.LEFT && mRadioGroupIdentifier == MessagingRadioGroupIdentifier.ARCHIVED) {
            mRadioGroupIdentifier = MessagingRadioGroupIdentifier.ACTIVE
            fetchAllThreads(true)
        } else if (identifier == RadioGroupIdentifier.RIGHT && mRadioGroupIdentifier == MessagingRadioGroupIdentifier.ACTIVE) {
            mRadioGroupIdentifier = MessagingRadioGroupIdentifier.ARCHIVED
            fetchAllThreads(true)
        }
    }

    /**
     * Records the analytics event, then opens the appointment screen preset to the message type; a
     * successful result comes back to onActivityResult.
     */
    fun startCreateAppointmentActivity() {
        MixpanelTracking.track(MixpanelEvent.createNewAppointment(MixpanelSource.NewAppointmentSource.MESSAGING))
        val intent = Intent(context, CreateOrEditAppointmentActivity::class.java)
        intent.putExtra("AppointmentType", AppointmentType.MESSAGE)
        startActivityForResult(intent, CREATE_APPOINTMENT_REQUEST_CODE)
    }

    /**
     * The page requested is threadList.size / 20 + 1, so clearing first always requests page 1,
     * while appending after 20 held threads requests page 2. showLoadingIndicator swaps the list
     * and error view for the spinner until the response arrives.
     */
    private fun fetchAllThreads(showLoadingIndicator: Boolean, clearThreads: Boolean = true) {
        if (showLoadingIndicator) {
            binding?.loadingSpinner?.visibility = View.VISIBLE
            binding?.rvMessages?.visibility = View.GONE
            binding?.loadingErrorView?.visibility = View.GONE
        }

        if (clearThreads) {
            threadList.clear()
            totalThreads = 0
        }

        // Cancelling the previous call keeps an older response from appending after a newer
        // request started; that call's cancelled failure is ignored below.
        messageNetworkRequest?.cancel()
        messageNetworkRequest = messageService.fetchAllThreads(mRadioGroupIdentifier == MessagingRadioGroupIdentifier.ARCHIVED, (threadList.size / 20) + 1) {
            it.onSuccess { results ->
                totalThreads = results.count
                threadList.addAll(results.results)
                mMessageThreadsAdapter.setThreads(threadList, results.count)

                binding?.loadingErrorView?.visibility = View.GONE
                binding?.loadingSpinner?.visibility = View.GONE
                // The placeholder depends on the page just returned, not on threadList as a whole.
                if (results.results.isEmpty()) {
                    binding?.noMessagesView?.visibility = View.VISIBLE
                    binding?.rvMessages?.visibility = View.GONE
                } else {
                    binding?.noMessagesView?.visibility = View.GONE
                    binding?.rvMessages?.visibility = View.VISIBLE
                }

                // The badge is only hidden here when nothing is unread; a nonzero count leaves it
                // as it is.
                if(results.totalUnreadMessageCount == 0) activityDelegate?.hideTabBadge()

                notifyDataSetChanged(clearThreads)
            }
            it.onFailure { error ->
                if (error is CancelledApiCall) return@onFailure

                // Any failure other than a cancellation replaces the list with the error view,
                // even on a background page load.
                binding?.loadingSpinner?.visibility = View.GONE
                binding?.rvMessages?.visibility = View.GONE
                binding?.loadingErrorView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reacts only to "MESSAGE_POSTED" broadcasts; every other type is ignored.
     */
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = intent.getStringExtra("type")
            if (type == "MESSAGE_POSTED") {
                if (isTablet()) {
                    val threadToReplyTo = currentThread
                    // A missing threadId reads as 0.
                    val notificationThreadId = intent.getIntExtra("threadId", 0)
                    // On a tablet, a message for the thread shown beside the list is marked read
                    // first and the list reloads only after that call answers, so the reload sees
                    // the server update; messages for other threads just reload.
                    if (threadToReplyTo != null && notificationThreadId == threadToReplyTo.id) {
                        currentThread?.let {
                            messageService.markThreadAsRead(it.id) { fetchAllThreads(false) }
                        } ?: fetchAllThreads(false)
                        return
                    }
                }
                fetchAllThreads(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads from page one with the spinner on every resume, including right after
        // onCreateView started a load; that earlier request is cancelled.
        fetchAllThreads(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreateView.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(messageReceiver) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A created appointment is reported with a snackbar and the list reloads from page one.
        if (requestCode == CREATE_APPOINTMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            displaySnackbar(getString(R.string.appointment_created), SnackbarType.SUCCESS)
            fetchAllThreads(true)
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            displaySnackbar(getString(R.string.appointment_completed), SnackbarType.SUCCESS)
            fetchAllThreads(true)
        } else if (requestCode == 16 && resultCode == 11) {
            displaySnackbar(getString(R.string.failed_processing))
            fetchAllThreads(true)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun didTapActionButton() {
        // Retry from the error view reloads from page one with the spinner.
        fetchAllThreads(true)
    }

    /**
     * On tablets the unread count is cleared locally and the adapter refreshed before the server
     * call, which is skipped for completed threads; currentThread lets messageReceiver recognise
     * new messages for the open thread.
     */
    override fun didTapThread(thread: MessageThread, index: Int) {
        if (isTablet()) {
            // Update UI and mark as read on client side.
            thread.unreadCount = 0
            threadList[index] = thread
            mMessageThreadsAdapter.notifyDataSetChanged()

            if (!thread.completed) {
                messageService.markThreadAsRead(thread.id)
            }

            currentThread = thread
            delegate?.didSelectThread(thread)
        } else {
            // Phones open the thread in its own activity; its result is handled under request code
            // 16 in onActivityResult.
            val intent = Intent(this.activity, MessageThreadFragmentWrapper::class.java)
            intent.putExtra("MessageThread", thread)
            startActivityForResult(intent, 16)
        }
    }
}
