/*
 * Shows the appointments screen as a Compose header above a ViewPager2 of appointment tab
 * fragments, and routes the user to the right booking or creation flow. onCreateView inflates the
 * layout and sets the header content. The header's LaunchedEffect calls setUpTabs, which builds
 * the tab fragments, fills the shared `tabs` list and sets the pager adapter. Tab clicks and page
 * swipes keep `selectedTab` and the pager position in step through `tabs`. Search text goes out to
 * the tabs through the host activity's BroadcastReceiverDelegate, and results from launched
 * activities or the booking sheet reload the tabs.
 */
package ca.qualalor.oncallhealthandroid.appointments.pager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.viewpager2.widget.ViewPager2
import ca.qualalor.oncallhealthandroid.BroadcastReceiverDelegate
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.appointments.CreateOrEditAppointmentActivity
import ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment.BookAnotherAppointmentSheetFragment
import ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment.BookAnotherAppointmentSheetFragmentDelegate
import ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment.ChooseAProviderActivity
import ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment.viewmodels.ChooseAProviderViewModel
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.components.ProfilePictureData
import ca.qualalor.oncallhealthandroid.compose.components.TabData
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.databinding.AppointmentsPagerV2Binding
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.fragments.OCFragment
import ca.qualalor.oncallhealthandroid.help.HelpActivity
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelEvent
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelSource
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelTracking
import ca.qualalor.oncallhealthandroid.helpers.showIf
import ca.qualalor.oncallhealthandroid.models.getInitials
import ca.qualalor.oncallhealthandroid.profile.ProfileActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Hosts the appointment tabs and reacts to the booking sheet's dismissal through
 * BookAnotherAppointmentSheetFragmentDelegate.
 */
class AppointmentsPagerFragment : OCFragment(), BookAnotherAppointmentSheetFragmentDelegate {
    /**
     * Assigned only in setUpTabs; reloadAppointments and onActivityResult read it, so they need
     * setUpTabs to have run first.
     */
    lateinit var upcomingAppointments: AppointmentTabFragment
    /**
     * Always created in setUpTabs, even when the pending tab is not added to the pager, so this
     * lateinit is set once setUpTabs has run.
     */
    lateinit var pendingAppointments: AppointmentTabFragment
    private lateinit var resultHandler: ActivityResultLauncher<Intent>
    private lateinit var createAppointmentResultHandler: ActivityResultLauncher<Intent>
    private val userProvider: UserProvider by inject()
    /**
     * Null when the host activity does not implement BroadcastReceiverDelegate, which turns search
     * broadcasts into no-ops through the safe call.
     */
    var broadcastReceiverDelegate: BroadcastReceiverDelegate? = null
    /**
     * Is null when the key is absent. newInstance stores the key only for a non-null id, so a
     * missing id does not turn into getInt's default of 0.
     */
    private val cancelAppointmentId: Int?
        get() = arguments?.takeIf { it.containsKey(CANCEL_APPOINTMENT_ID) }?.getInt(CANCEL_APPOINTMENT_ID)
    private var binding: AppointmentsPagerV2Binding? = null
    /**
     * Set inside the header's LaunchedEffect and read by bookOrCreateAppointment to pick the
     * bottom-sheet branch.
     */
    var hasBookingPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both launchers are registered in onCreate because registerForActivityResult must be
        // called before the fragment is started.
        resultHandler =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Reloads regardless of result code, since the booking flows launched with this
                // handler may have changed appointments either way.
                reloadAppointments()
            }
        createAppointmentResultHandler =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    displaySnackbar(getString(R.string.appointment_created), SnackbarType.SUCCESS)
                    reloadAppointments()
                }
            }
        broadcastReceiverDelegate = requireActivity() as? BroadcastReceiverDelegate
    }

    override fun onDestroy() {
        super.onDestroy()
        broadcastReceiverDelegate = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Only the header is configured here; the pager adapter is set later, from the header's
        // LaunchedEffect.
        binding = AppointmentsPagerV2Binding.inflate(layoutInflater).also {
            setUpHeader(it)
        }

        return binding?.root
    }

    private fun setUpHeader(binding: AppointmentsPagerV2Binding) {
        binding.header.setContent {
            WhitelabelTheme {
                val coroutineScope = rememberCoroutineScope()
                // Holds the latest search broadcast job so that broadcastSearchToTabFragment can
                // cancel the previous one.
                val searchJob = remember { mutableStateOf<Job?>(null) }
                val selectedTab = remember { mutableStateOf(AppointmentTab.UPCOMING) }
                val pendingCount = remember { mutableIntStateOf(0) }
                val filterText = remember { mutableStateOf("") }
                val showFilter = remember { mutableStateOf(false) }
                // Drives both the header tab list and the page-index mapping. Its order must match
                // the adapter's fragment list, because pager positions are looked up in it by
                // index.
                val tabs = remember { mutableStateOf<List<AppointmentTab>>(emptyList()) }

                // Set up viewpager and tabs
                LaunchedEffect(key1 = Unit) {
                    // Providers always get hasPreviousProviders = true, so every tab receives a
                    // booking callback. For others, a patient qualifies with a booking page or a
                    // non-empty previousProviderData list, and a user who is neither patient nor
                    // provider gets false.
                    if (userProvider.loggedInUser?.isProvider == true) {
                        hasBookingPage = false
                        setUpTabs(binding, pendingCount, tabs, hasPreviousProviders = true)
                    } else {
                        hasBookingPage = userProvider.loggedInUser?.isPatient == true && WhitelabelHelper.instance.configuration.showBookingLink

                        setUpTabs(
                            binding,
                            pendingCount,
                            tabs,
                            hasPreviousProviders = userProvider.loggedInUser?.isPatient == true &&
                                (hasBookingPage || !userProvider.landingConfig?.previousProviderData.isNullOrEmpty())
                        )
                    }

                    // Keeps the header in step when the user swipes. getOrNull ignores a position
                    // outside `tabs`.
                    binding.viewPager2.registerOnPageChangeCallback(
                        object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                super.onPageSelected(position)
                                // Changing page closes the search field and clears its text.
                                showFilter.value = false
                                filterText.value = ""
                                tabs.value.getOrNull(position)?.let { selectedTab.value = it }
                            }
                        }
                    )
                }

                // Entries follow the same order as `tabs`. For example, with pending shown, PAST
                // is at index 3; without it, indexOf(PAST) gives 2. That keeps each onClick's
                // pager index correct.
                val tabData = listOf(
                    TabData(
                        title = getString(R.string.upcoming),
                        isSelected = selectedTab.value == AppointmentTab.UPCOMING,
                        onClick = {
                            selectedTab.value = AppointmentTab.UPCOMING
                            binding.viewPager2.currentItem = tabs.value.indexOf(AppointmentTab.UPCOMING)
                        }
                    ),
                    TabData(
                        title = getString(R.string.pending),
                        isSelected = selectedTab.value == AppointmentTab.PENDING,
                        badgeCount = pendingCount.intValue,
                        onClick = {
                            selectedTab.value = AppointmentTab.PENDING
                            binding.viewPager2.currentItem = tabs.value.indexOf(AppointmentTab.PENDING)
                        }
                    ).takeIf { tabs.value.contains(AppointmentTab.PENDING) },
                    TabData(
                        title = getString(R.string.incomplete),
                        isSelected = selectedTab.value == AppointmentTab.INCOMPLETE,
                        onClick = {
                            selectedTab.value = AppointmentTab.INCOMPLETE
                            binding.viewPager2.currentItem = tabs.value.indexOf(AppointmentTab.INCOMPLETE)
                        }
                    ),
                    TabData(
                        title = getString(R.string.past),
                        isSelected = selectedTab.value == AppointmentTab.PAST,
                        onClick = {
                            selectedTab.value = AppointmentTab.PAST
                            binding.viewPager2.currentItem = tabs.value.indexOf(AppointmentTab.PAST)
                        }
                    ),
                ).filterNotNull()

                // The search icon is hidden on the pending tab. The plus icon shows only for
                // non-patients, so its bookOrCreateAppointment call always reaches the
                // create-appointment branch. The help icon shows only for patients whose
                // configuration enables help.
                Header(
                    title = getString(R.string.t_appointments),
                    iconButtons = listOf(
                        HeaderIconButton(
                            drawableResId = R.drawable.ic_search,
                            onClick = remember { { showFilter.value = true } }
                        ).takeIf {
                            // Only the upcoming, past and incomplete tabs have a search bar
                            selectedTab.value != AppointmentTab.PENDING
                        },
                        HeaderIconButton(
                            drawableResId = R.drawable.ic_plus,
                            onClick = { bookOrCreateAppointment() }
                        ).takeIf {
                            // Only non-patients can add appointments from here
                            userProvider.loggedInUser?.isPatient != true
                        },
                        HeaderIconButton(
                            drawableResId = R.drawable.ic_question_circle,
                            onClick = {
                                startActivity(Intent(context, HelpActivity::class.java))
                            },
                        ).takeIf {
                            // Help is offered only when the user is a patient and the white-label
                            // configuration has showHelp set.
                            userProvider.loggedInUser?.isPatient == true && WhitelabelHelper.instance.configuration.showHelp
                        }
                    ).filterNotNull(),
                    profilePicture = ProfilePictureData(
                        photoUrl = userProvider.loggedInUser?.profile?.photo ?: "",
                        initials = userProvider.loggedInUser?.getInitials() ?: "",
                        onClick = {
                            startActivity(Intent(context, ProfileActivity::class.java))
                        }
                    ),
                    tabData = tabData,
                    filterPlaceholderRes = R.string.search_appointments,
                    filterText = filterText.value,
                    onFilterTextChange = { text: String ->
                        filterText.value = text
                        broadcastSearchToTabFragment(
                            coroutineScope,
                            searchJob,
                            this@AppointmentsPagerFragment,
                            filterText
                        )
                    },
                    showFilter = showFilter.value,
                    onShowFilterChange = { visible: Boolean ->
                        showFilter.value = visible
                        if (!visible) {
                            // Hiding the filter clears the text and broadcasts the empty string,
                            // so the tabs drop any active filter.
                            filterText.value = ""
                            broadcastSearchToTabFragment(
                                coroutineScope,
                                searchJob,
                                this@AppointmentsPagerFragment,
                                filterText
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Picks one of four flows. A patient with previous providers and a booking page gets the
     * bottom sheet. A patient with previous providers but no booking page goes to
     * ChooseAProviderActivity. Any other patient gets the web booking page. Everyone else opens
     * CreateOrEditAppointmentActivity.
     */
    internal fun bookOrCreateAppointment() {
        MixpanelTracking.track(
            MixpanelEvent.createNewAppointment(
                source = MixpanelSource.NewAppointmentSource.APPOINTMENT_LIST
            )
        )

        // If patient has a booking page and a previous provider, ask the patient to select a provider
        if (userProvider.loggedInUser?.isPatient == true &&
            userProvider.landingConfig?.previousProviderData.isNullOrEmpty()
                .not() && hasBookingPage
        ) {
            // The sheet reports its dismissal through didDismiss, which reloads the tabs.
            val action = BookAnotherAppointmentSheetFragment()
            action.delegate = this
            action.show(childFragmentManager, null)
        } else if (userProvider.loggedInUser?.isPatient == true && userProvider.landingConfig?.previousProviderData.isNullOrEmpty() == false) {
            // The intent is built and launched inside apply, so `this` is the Intent passed to
            // resultHandler.
            Intent(context, ChooseAProviderActivity::class.java).apply {
                putExtra(
                    ChooseAProviderViewModel.ViewMode::class.java.simpleName,
                    ChooseAProviderViewModel.ViewMode.BOOK_AN_APPOINTMENT
                )
                resultHandler.launch(this)
            }
        } else if (userProvider.loggedInUser?.isPatient == true) {
            // Opens the white-label domain with "/booking" appended in a web view, with auto_login
            // set to true.
            Intent(context, WebViewActivity::class.java).apply {
                putExtra(
                    "website_address",
                    WhitelabelHelper.instance.configuration.domain + "/booking"
                )
                putExtra("auto_login", true)
                resultHandler.launch(this)
            }
        } else {
            // Only this branch uses createAppointmentResultHandler, which shows a success snackbar
            // and reloads only on RESULT_OK.
            createAppointmentResultHandler.launch(Intent(context, CreateOrEditAppointmentActivity::class.java))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only CREATE_APPOINTMENT_REQUEST_CODE is handled here. On RESULT_OK it reloads just the
        // upcoming tab, while every other code is passed to the superclass.
        when (requestCode) {
            // Creating a new appointment
            CREATE_APPOINTMENT_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    displaySnackbar(getString(R.string.appointment_created), SnackbarType.SUCCESS)
                    upcomingAppointments.reloadAppointments()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun broadcastSearchToTabFragment(
        scope: CoroutineScope,
        searchJob: MutableState<Job?>,
        fragment: AppointmentsPagerFragment,
        filterText: MutableState<String>,
    ) {
        // Cancelling first leaves at most one pending broadcast job, the one for the newest text.
        searchJob.value?.cancel()
        searchJob.value = scope.launch {
            // Sends the current filter text to the host activity, which passes it on to the tab
            // fragments.
            fragment.broadcastReceiverDelegate?.broadcastSearchTextFromTabFragment(
                oldValue = "test str",
                newValue = filterText.value,
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view binding is released here because the fragment can outlive its view.
        binding = null
    }

    companion object {
        const val CREATE_APPOINTMENT_REQUEST_CODE = 6
        /**
         * Omitting cancelAppointmentId leaves the arguments bundle empty, so cancelAppointmentId
         * reads as null.
         */
        fun newInstance(cancelAppointmentId: Int? = null): AppointmentsPagerFragment {
            val args = Bundle().apply {
                if (cancelAppointmentId != null) {
                    putInt(CANCEL_APPOINTMENT_ID, cancelAppointmentId)
                }
            }
            return AppointmentsPagerFragment().apply {
                arguments = args
            }
        }

        private const val CANCEL_APPOINTMENT_ID = "CANCEL_APPOINTMENT_ID"
    }

    /**
     * Called when the booking sheet closes; both upcoming and pending tabs are reloaded, whatever
     * the user chose.
     */
    override fun didDismiss() {
        reloadAppointments()
    }

    /**
     * Throws if called before setUpTabs has assigned the lateinit tab fields.
     */
    private fun reloadAppointments() {
        upcomingAppointments.reloadAppointments()
        pendingAppointments.reloadAppointments()
    }

    private fun setUpTabs(
        binding: AppointmentsPagerV2Binding,
        pendingCount: MutableIntState,
        tabs: MutableState<List<AppointmentTab>>,
        hasPreviousProviders: Boolean
    ) {
        // A null delegate gives the tabs no booking callback when the user has nothing to book
        // against.
        val bookAppointmentDelegate: (() -> Unit)? =
            if (hasPreviousProviders) { { bookOrCreateAppointment() } } else null
        // Only the upcoming tab receives cancelAppointmentId.
        upcomingAppointments = AppointmentTabFragment.newInstance(
            AppointmentTab.UPCOMING, cancelAppointmentId, bookAppointmentDelegate
        )

        // Feeds the pending fragment's count into the header badge through the shared Compose
        // state.
        val onPendingCountChange: ((Int) -> Unit) = {
            pendingCount.intValue = it
        }
        // Patients always get a pending tab, and others only when a membership's division has a
        // non-null bookingUri.
        val hasPendingTab =
            userProvider.loggedInUser?.isPatient == true || userProvider.loggedInUser?.memberships?.any { it.division.bookingUri != null } == true
        pendingAppointments = AppointmentTabFragment.newInstance(
            AppointmentTab.PENDING,
            onPendingCountChange = onPendingCountChange,
            bookAppointmentDelegate = bookAppointmentDelegate
        )
        val incompleteAppointments = AppointmentTabFragment.newInstance(
            AppointmentTab.INCOMPLETE, bookAppointmentDelegate = bookAppointmentDelegate
        )
        val previousAppointments = AppointmentTabFragment.newInstance(
            AppointmentTab.PAST,
            bookAppointmentDelegate = bookAppointmentDelegate
        )
        // Must list tabs in the same order and with the same condition as the adapter's fragments
        // below, so that indices line up.
        tabs.value = listOfNotNull(
            AppointmentTab.UPCOMING,
            AppointmentTab.PENDING.takeIf { hasPendingTab },
            AppointmentTab.INCOMPLETE,
            AppointmentTab.PAST,
        )

        binding.viewPager2.apply {
            // With saving disabled, the pager does not restore its own state, so its pages come
            // from the adapter rebuilt here.
            isSaveEnabled = false
            // Keeps one page on each side of the current one loaded.
            offscreenPageLimit = 1
            adapter = AppointmentsPagerAdapter(
                fragments = listOfNotNull(
                    upcomingAppointments,
                    pendingAppointments.takeIf { hasPendingTab },
                    incompleteAppointments,
                    previousAppointments
                ),
                fm = childFragmentManager,
                lifecycle = viewLifecycleOwner.lifecycle
            )
        }
        // The floating button is only for patients and appears only when hasPreviousProviders is
        // true.
        if (userProvider.loggedInUser?.isPatient == true) {
            binding.bookAppointmentFab.showIf(hasPreviousProviders)
            binding.bookAppointmentFab.setOnClickListener { bookOrCreateAppointment() }
        }
    }

}
