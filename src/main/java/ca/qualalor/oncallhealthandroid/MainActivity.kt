/*
 * Hosts the signed-in shell of the app: once organization configurations load, it resolves any
 * launch deeplink and hands control to checkLoginStatus, which sends the user to login, to an
 * appointment-confirmation web view, or to renderTabs. renderTabs walks a chain of onboarding
 * gates (payment, notification preferences, tutorial, forms). Each gate launches a child activity
 * whose result re-enters checkLoginStatus or renderTabs, so the final branch runs only once no
 * gate applies. That final branch builds the bottom navigation and its tab fragments, registers
 * local broadcast receivers, connects the WebSocket service, sends the push token, opens the
 * pending deeplink and refreshes tab badges. The flags showPayment, showForms and
 * hasConfirmedNotificationPreferencesLocally carry state between these passes.
 */
package ca.qualalor.oncallhealthandroid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.FormService
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.api.MessageService
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.OrganizationService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.api.pushnotifications.NotificationService
import ca.qualalor.oncallhealthandroid.api.websocket.WebSocketService
import ca.qualalor.oncallhealthandroid.appointments.pager.AppointmentsPagerFragment
import ca.qualalor.oncallhealthandroid.attachments.forms.FormOnboardingActivity
import ca.qualalor.oncallhealthandroid.components.LoadableActivity
import ca.qualalor.oncallhealthandroid.components.LoadingToast
import ca.qualalor.oncallhealthandroid.compose.tutorial.ComposeTutorialActivity
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.helpers.BadgeType
import ca.qualalor.oncallhealthandroid.helpers.Deeplink
import ca.qualalor.oncallhealthandroid.helpers.DeeplinkHelper
import ca.qualalor.oncallhealthandroid.helpers.InAppUpdater
import ca.qualalor.oncallhealthandroid.helpers.LoginHelper
import ca.qualalor.oncallhealthandroid.helpers.isFlagEnabled
import ca.qualalor.oncallhealthandroid.helpers.isTablet
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelEvent
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelTracking
import ca.qualalor.oncallhealthandroid.helpers.openConfirmWebView
import ca.qualalor.oncallhealthandroid.helpers.setFlag
import ca.qualalor.oncallhealthandroid.helpers.sheet.BottomSheetFragment
import ca.qualalor.oncallhealthandroid.helpers.sheet.ExternalResourcesSheetAdapter
import ca.qualalor.oncallhealthandroid.helpers.sheet.ExternalResourcesSheetAdapterDelegate
import ca.qualalor.oncallhealthandroid.home.HomeTabFragment
import ca.qualalor.oncallhealthandroid.home.HomeTabFragmentDelegate
import ca.qualalor.oncallhealthandroid.messaging.ActivityMessageDelegate
import ca.qualalor.oncallhealthandroid.messaging.MessageSharedPreferences
import ca.qualalor.oncallhealthandroid.messaging.MessageSplitView
import ca.qualalor.oncallhealthandroid.messaging.MessagesTabFragment
import ca.qualalor.oncallhealthandroid.models.getLocalizedString
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import ca.qualalor.oncallhealthandroid.myhealth.MyHealthTabFragment
import ca.qualalor.oncallhealthandroid.myhealth.MyHealthTabFragmentDelegate
import ca.qualalor.oncallhealthandroid.profile.notification.reminders.AppointmentReminderActivity
import ca.qualalor.oncallhealthandroid.profile.payment.PaymentActivity
import ca.qualalor.oncallhealthandroid.roster.RosterSplitView
import ca.qualalor.oncallhealthandroid.roster.RosterTabFragment
import ca.qualalor.oncallhealthandroid.ui.login.LoginActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.messaging.FirebaseMessaging
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.canSeeFormInOnboarding
import org.koin.android.ext.android.inject

class MainActivity :
    AppCompatActivity(),
    LoadableActivity,
    ExternalResourcesSheetAdapterDelegate,
    BroadcastReceiverDelegate,
    ActivityMessageDelegate,
    HomeTabFragmentDelegate,
    MyHealthTabFragmentDelegate {
    /**
     * Assigned only inside the external resources menu click listener; didOpenExternalResource
     * reads it, so that callback presumes a sheet has already been shown.
     */
    private lateinit var bottomSheet: BottomSheetFragment
    /**
     * Nullable, and every use goes through a safe call, so badge and menu updates do nothing when
     * the view is absent.
     */
    private var navigation: BottomNavigationView? = null
    /**
     * Every service below is resolved lazily through Koin on first access.
     */
    private val inAppUpdater: InAppUpdater by inject()
    internal val userProvider: UserProvider by inject()
    private val loginService: LoginService by inject()
    private val userService: UserService by inject()
    private val organizationService: OrganizationService by inject()
    private val messageService: MessageService by inject()
    private val notificationService: NotificationService by inject()
    private val formService: FormService by inject()
    private val appointmentService: AppointmentService by inject()
    private val monitor: Monitor by inject()

    /**
     * Picks which tablet pane modifySplitViewVisibility shows; passing null means the ordinary
     * main_render container.
     */
    private sealed class SplitViewType {
        object MessageSplitView : SplitViewType()

        object RosterSplitView : SplitViewType()
    }

    /**
     * Tab fragments keyed by navigation menu item id, filled in setUpBottomNavigationBar and read
     * by the selection listener; append replaces an entry whose key already exists.
     */
    private val tabComponents: SparseArray<Fragment> = SparseArray()
    /**
     * Holds the "User" parcelable put in renderTabs before setUpBottomNavigationBar runs, because
     * that method hands this bundle to the messages and roster fragments as their arguments.
     */
    private val bundle: Bundle = Bundle()
    /**
     * Both gates are set back to true after a successful login result and set to false once the
     * payment or forms step returns, so a rerun of renderTabs skips the step just finished.
     */
    private var showPayment: Boolean = true
    private var showForms: Boolean = true
    /**
     * Filled only from a login result with code 14 and passed into
     * AppointmentsPagerFragment.newInstance when the tabs are built.
     */
    private var cancelAppointmentId: Int? = null
    /**
     * Lets renderTabs move past the reminder screen after it returns OK, even while landingConfig
     * still reports hasConfirmedNotificationPreferences as false.
     */
    private var hasConfirmedNotificationPreferencesLocally: Boolean = false

    /**
     * ActivityMessageDelegate callback; this is the only path that clears the messages badge,
     * since updateMessagesBadge only ever raises it.
     */
    override fun hideTabBadge() {
        renderUnread(BadgeType.NoBadge(), R.id.navigation_messages)
    }

    /**
     * Bound to the loading_toast view in onCreate and shown while checkLoginStatus starts a new
     * session.
     */
    override lateinit var loadingToast: LoadingToast

    /**
     * Created in the final branch of renderTabs for the logged-in user.
     */
    private var messageSharedPreferences: MessageSharedPreferences? = null

    /**
     * Registered for the local "didUpdateFcmToken" broadcast in renderTabs, so a refreshed token
     * is sent to the server again.
     */
    private val fcmTokenReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                updatePushNotificationToken()
            }
        }

    /**
     * Registered for the local "didReceiveMessage" broadcast in renderTabs and unregistered in
     * onDestroy.
     */
    private val messageReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                if (intent.getStringExtra("type") == "MESSAGE_POSTED") {
                    val loggedInUser = userProvider.loggedInUser
                    // Marks the messages tab unless the poster is the current user; a missing
                    // userId extra reads as 0, so it counts as another user unless the logged-in
                    // id is 0, and with nobody logged in the badge is always shown.
                    if (loggedInUser == null || intent.getIntExtra("userId", 0) != loggedInUser.id) {
                        renderUnread(BadgeType.BasicBadge(), R.id.navigation_messages)
                    }
                }
            }
        }

    /**
     * Needs the first value to be exactly true and the second exactly false; a null landingConfig
     * or null fields yield false, so the step is skipped.
     */
    private fun showNotificationPreferences(): Boolean {
        return userProvider.landingConfig?.shouldShowNotificationPreferences == true &&
            userProvider.landingConfig?.hasConfirmedNotificationPreferences == false
    }

    /**
     * All three conditions must hold; tutorialResultHandler turns off the show_tutorial flag after
     * an OK result, so the tutorial is shown only until it is completed.
     */
    private fun showTutorial(): Boolean {
        return (
            applicationContext.isFlagEnabled(R.string.show_tutorial) &&
                WhitelabelHelper.instance.configuration.showMobileAppTutorial == true &&
                userProvider.loggedInUser?.isPatient == true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        WhitelabelHelper(this)

        navigation = findViewById(R.id.navigation)
        loadingToast = findViewById(R.id.loading_toast)

        // All routing waits for the configurations callback; the deeplink is resolved first so
        // that checkLoginStatus can read it through getPendingDeeplink.
        organizationService.getConfigurations {
            checkIntentForDeeplink(intent)

            // These launch credentials reach LoginActivity only if both are non-empty, and
            // renderTabs later strips every extra from this intent.
            val username = intent?.getStringExtra("username")
            val password = intent?.getStringExtra("password")

            checkLoginStatus(username, password)
        }
    }

    /**
     * Each resume checks for a pending in-app update and refetches the landing config, then
     * redraws the My Health badge from the fresh counts.
     */
    override fun onResume() {
        super.onResume()
        inAppUpdater.checkForPendingUpdate(this)

        userService.getLandingConfig {
            updateMyHealthBadge()
        }
    }

    /**
     * Loads the native library named "keys" when MainActivity is initialized, before any instance
     * is created.
     */
    companion object {
        init {
            System.loadLibrary("keys")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // A result from login (2) other than OK or 14 (a secure link that cancels an appointment),
        // or a non-OK one from request 32, finishes the activity. Payment (3),
        // forms (28) and 31 return to checkLoginStatus whatever their result code.
        when (requestCode) {
            2 -> {
                if (resultCode == RESULT_OK || resultCode == 14) {
                    showPayment = true
                    showForms = true
                    if (resultCode == 14) {
                        // The -1 default collapses to null through takeIf, so a missing extra and
                        // an explicit -1 both leave no appointment to cancel; a plain OK result
                        // keeps whatever value was already stored.
                        cancelAppointmentId = data?.getIntExtra(
                            "CANCEL_APPOINTMENT_ID",
                            -1,
                        )?.takeIf {
                                id -> !id.equals(-1)
                        }
                    }
                    checkLoginStatus()
                } else {
                    finish()
                    return
                }
            }
            3 -> {
                // Cleared whatever the result, so the renderTabs reached through checkLoginStatus
                // moves past payment instead of relaunching it.
                showPayment = false
                checkLoginStatus()
            }
            28 -> {
                // Same pattern for the form onboarding started by showForms with request 28.
                showForms = false
                checkLoginStatus()
            }
            17 -> {
                inAppUpdater.updateLastUpdateCheck()
            }
            32 -> {
                if (resultCode == RESULT_OK) {
                    inAppUpdater.updateLastUpdateCheck()
                } else {
                    finish()
                    return
                }
            }
            31 -> {
                // Pending deeplinks are dropped before rerouting, so checkLoginStatus does not act
                // on the same link again.
                DeeplinkHelper.clearAllDeeplink()
                checkLoginStatus()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * A null intent is ignored and leaves any earlier pending deeplink untouched.
     */
    private fun checkIntentForDeeplink(intent: Intent?) {
        intent?.let { DeeplinkHelper.resolveLink(it) }
    }

    /**
     * Creates the badge for the menu item on first use and recolors it on every call; with a null
     * navigation view every step is a no-op.
     */
    private fun renderUnread(
        badgeType: BadgeType,
        resourceId: Int,
    ) {
        var badge = navigation?.getOrCreateBadge(resourceId)
        badge?.backgroundColor =
            ContextCompat.getColor(
                this,
                R.color.alert,
            )

        // BasicBadge shows a dot with no number, NumericBadge(3) shows "3", and NoBadge hides the
        // badge while keeping the badge object for later calls.
        if (badgeType is BadgeType.BasicBadge) {
            badge?.clearNumber()
            badge?.isVisible = true
        } else if (badgeType is BadgeType.NumericBadge) {
            badge?.number = badgeType.badgeNumber
            badge?.isVisible = true
        } else if (badgeType is BadgeType.NoBadge) {
            badge?.clearNumber()
            badge?.isVisible = false
        }
    }

    /**
     * Central router, re-entered after login, payment, forms and cleared-deeplink results;
     * username and password are passed only on the first call from onCreate.
     */
    private fun checkLoginStatus(
        username: String? = null,
        password: String? = null,
    ) {
        val deeplink = DeeplinkHelper.getPendingDeeplink()
        // A pending secure login link forces the login screen (request 2) even when a token is
        // already stored.
        if (!OnCallRequest.hasToken(this) || deeplink is Deeplink.SecureLoginLink) {
            val intent = Intent(this, LoginActivity::class.java)
            if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
                intent.putExtra("username", username)
                intent.putExtra("password", password)
            }
            startActivityForResult(intent, 2)
        } else if (deeplink is Deeplink.ConfirmAppointment) {
            // In this branch only the confirmation web view opens; no tabs are rendered on this
            // pass.
            openConfirmWebView(deeplink.confirmUri, loginService)
        } else {
            val user = userProvider.loggedInUser
            if (user != null) {
                renderTabs(user)
            } else {
                // Show loading screen
                loadingToast.post {
                    loadingToast.show()
                    LoginHelper(
                        this,
                        loginService,
                        messageService,
                        userService,
                        userProvider,
                        monitor,
                        resetBaseUrl = false,
                    ).startNewSession { success ->
                        loadingToast.hide {
                            if (success) {
                                val user = userProvider.loggedInUser
                                if (user != null) {
                                    renderTabs(user)
                                } else {
                                    // A session that reports success but leaves no logged-in user
                                    // is logged out, the same as a failure.
                                    OnCallRequest.logout(this, userProvider)
                                }
                            } else {
                                OnCallRequest.logout(this, userProvider)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gates run in order (payment, notification preferences, tutorial, forms) and only the first
     * that applies is launched. Each one's completion calls back into renderTabs or
     * checkLoginStatus, so the last branch runs only after every gate passes. inAppUpdater.start
     * runs on every pass.
     */
    internal fun renderTabs(user: User) {
        inAppUpdater.start(this)
        // Any non-null requiresPaymentInfo value, false included, opens payment while showPayment
        // is set, and allowedToSkip is false.
        if (user.permissions?.requiresPaymentInfo != null && showPayment) {
            val paymentIntent = Intent(this, PaymentActivity::class.java)
            paymentIntent.putExtra("User", user)
            paymentIntent.putExtra("allowedToSkip", false)
            this.startActivityForResult(paymentIntent, 3)
        } else if (showNotificationPreferences() && !hasConfirmedNotificationPreferencesLocally) {
            val intent = Intent(this.applicationContext, AppointmentReminderActivity::class.java)
            intent.putExtra("IS_ONBOARDING", true)
            appointmentReminderResultHandler.launch(intent)
        } else if (showTutorial()) {
            val intent = Intent(this, ComposeTutorialActivity::class.java)
            tutorialResultHandler.launch(intent)
        } else if (showForms && user.isPatient && userProvider.loggedInUser?.isNativeFormsEnabled == true) {
            showForms()
        } else {
            // Clear extras of the launching intent
            intent.extras?.keySet()?.forEach {
                intent.removeExtra(it)
            }

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            // Must come before setUpBottomNavigationBar, which passes this bundle to the tab
            // fragments.
            bundle.putParcelable("User", user)
            setUpBottomNavigationBar(user)
            messageSharedPreferences = MessageSharedPreferences(this.applicationContext, messageService, user)
            WebSocketService(this.applicationContext).connect()

            // The receivers are registered only here, once the tabs exist, and onDestroy
            // unregisters them.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                fcmTokenReceiver,
                IntentFilter("didUpdateFcmToken"),
            )
            LocalBroadcastManager.getInstance(this).registerReceiver(
                messageReceiver,
                IntentFilter("didReceiveMessage"),
            )

            // On tablets the message split view is always configured, and the roster split view
            // only for non-patient users.
            if (isTablet(this)) {
                val messagingSplitView = findViewById<MessageSplitView>(R.id.message_split_view_render)
                messagingSplitView.configure(this, userProvider)

                if (!user.isPatient) {
                    val rosterSplitView = findViewById<RosterSplitView>(R.id.roster_split_view_render)
                    rosterSplitView.configure(this)
                }
            }
            // push API
            updatePushNotificationToken()

            // Runs after the navigation and fragments are set up, so the pending deeplink opens on
            // top of the built tab UI.
            DeeplinkHelper.openDeeplink(this, appointmentService, loginService)

            handleBadges()
        }
    }

    private fun handleBadges() {
        updateMessagesBadge()
        updateMyHealthBadge()
    }

    private fun updateMessagesBadge() {
        // The first page is enough because only totalUnreadMessageCount is read. This only ever raises
        // the badge; clearing it goes through hideTabBadge.
        messageService.fetchAllThreads(completed = false, page = 1) { result ->
            result
                .onSuccess {
                    if (it.totalUnreadMessageCount > 0) {
                        renderUnread(BadgeType.BasicBadge(), R.id.navigation_messages)
                    }
                }
            // A failed fetch leaves the messages badge as it was.
            result
                .onFailure { }
        }
    }

    /**
     * Called after each landing config fetch in onResume and by MyHealthTabFragment through its
     * delegate; it does nothing while landingConfig is null.
     */
    override fun updateMyHealthBadge() {
        userProvider.landingConfig?.let { landingConfig ->
            val count = landingConfig.actionRequiredFormsCount
            // Example: actionRequiredFormsCount 2 shows "2" on the health tab, while 0 hides the
            // badge.
            if (count > 0) {
                renderUnread(BadgeType.NumericBadge(count), R.id.navigation_health)
            } else {
                renderUnread(BadgeType.NoBadge(), R.id.navigation_health)
            }

            // Update my health tab UI
            if (navigation?.selectedItemId == R.id.navigation_health) {
                val myHealthTab = tabComponents.get(R.id.navigation_health) as? MyHealthTabFragment
                myHealthTab?.updateFormsBadge()
            }
        }
    }

    /**
     * Fetches appointment forms with a null argument and keeps those canSeeFormInOnboarding allows
     * for the logged-in user. A non-empty result opens onboarding with the count and whether any
     * form is required. An empty list or a failure clears showForms and reroutes, so renderTabs
     * goes on to the tab UI.
     */
    private fun showForms() {
        formService.getAppointmentForms(null) { result ->
            result.onSuccess { form ->
                val presentableForms =
                    form.results.filter {
                        canSeeFormInOnboarding(
                            userProvider.loggedInUser,
                            formData = it,
                        )
                    }
                if (presentableForms.isNotEmpty()) {
                    val intent = Intent(this, FormOnboardingActivity::class.java)
                    intent.putExtra("INCOMPLETE_FORM_COUNT", presentableForms.size)
                    intent.putExtra("HAS_REQUIRED_FORM", presentableForms.any { it.isRequired })
                    startActivityForResult(intent, 28)
                } else {
                    showForms = false
                    checkLoginStatus()
                }
            }
            if (result.exceptionOrNull() != null) {
                showForms = false
                checkLoginStatus()
            }
        }
    }

    /**
     * Does nothing without a logged-in profile; it asks Firebase for the current token
     * asynchronously and sends it only on success, ignoring the server reply.
     */
    private fun updatePushNotificationToken() {
        userProvider.loggedInUser?.profile?.let { userProfile ->
            val updatedToken = FirebaseMessaging.getInstance().token
            updatedToken.addOnSuccessListener { token ->
                notificationService.updatePushNotificationToken(userProfile.id, token) { }
            }
        }
    }

    /**
     * The menu is cleared before inflation so a repeat call does not duplicate items. Patients get
     * the patient menu and open on Home; other users get the provider menu and open on
     * Appointments. The roster tab stays only when the clinic's showRoster is true.
     */
    private fun setUpBottomNavigationBar(user: User?) {
        navigation?.let {
            it.setOnItemSelectedListener(onItemSelectedListener)
        }

        // Created for every user but stored and opened only for patients.
        val fragmentHome = HomeTabFragment()
        if (user != null && user.isPatient) {
            fragmentHome.delegate = this
            tabComponents.append(R.id.navigation_home, fragmentHome)
        }
        val fragmentAppts = AppointmentsPagerFragment.newInstance(cancelAppointmentId = cancelAppointmentId)
        val fragmentMessages =
            MessagesTabFragment().apply {
                activityDelegate = this@MainActivity
                arguments = bundle
            }

        tabComponents.append(R.id.navigation_appointments, fragmentAppts)
        tabComponents.append(R.id.navigation_messages, fragmentMessages)

        navigation?.menu?.clear()

        if (user != null && user.isPatient) {
            navigation?.inflateMenu(R.menu.navigation_patient)
            val fragmentHealth = MyHealthTabFragment()
            fragmentHealth.delegate = this
            tabComponents.append(R.id.navigation_health, fragmentHealth)
            openFragment(fragmentHome)
        } else {
            navigation?.inflateMenu(R.menu.navigation_provider)

            if (user?.clinic?.showRoster == true) {
                val fragmentRoster = RosterTabFragment()
                fragmentRoster.arguments = bundle
                tabComponents.append(R.id.navigation_roster, fragmentRoster)
            } else {
                navigation?.menu?.let {
                    it.removeItem(R.id.navigation_roster)
                }
            }
            MixpanelTracking.track(MixpanelEvent.appointmentListLoaded())
            openFragment(fragmentAppts)
        }

        // The external resources item stays only when an organization id exists and the fetch
        // returns a non-empty list; with no id, an empty list or a failed fetch it is removed.
        val orgId = WhitelabelHelper.instance.organizationId
        if (orgId != null) {
            userService.fetchExternalResources(orgId) { result ->
                result.onSuccess { external ->
                    val shouldUseCustomTabTitles = external.isNotEmpty()
                    if (shouldUseCustomTabTitles) {
                        val externalItem = navigation?.menu?.findItem(R.id.navigation_external_resources)

                        // The configured custom tab label, localized, replaces the item title and
                        // becomes the bottom sheet title; without one the menu's own title stays.
                        val customContentTabTitle =
                            WhitelabelHelper.instance.configuration.customContentTab?.let { label ->
                                getLocalizedString(
                                    label,
                                )
                            }
                        customContentTabTitle?.let { navigation?.menu?.findItem(R.id.navigation_external_resources)?.title = it }
                        externalItem?.setOnMenuItemClickListener {
                            val adapter =
                                ExternalResourcesSheetAdapter(
                                    this,
                                    customContentTabTitle,
                                    external,
                                    this,
                                )
                            bottomSheet = BottomSheetFragment(adapter)
                            bottomSheet.show(supportFragmentManager, "externalResourcesList")

                            // The click is left unconsumed, so it goes on to
                            // onItemSelectedListener, whose else branch returns false for this id
                            // and leaves the current tab selected.
                            false
                        }
                    } else {
                        navigation?.menu?.let {
                            it.removeItem(R.id.navigation_external_resources)
                        }
                    }
                }
                result.onFailure {
                    navigation?.menu?.let {
                        it.removeItem(R.id.navigation_external_resources)
                    }
                }
            }
        } else {
            navigation?.menu?.let {
                it.removeItem(R.id.navigation_external_resources)
            }
        }
    }

    /**
     * Every fragment swap first resets any tablet split view back to main_render.
     * commitAllowingStateLoss keeps a swap that runs after the state is saved, such as one from an
     * async callback, from throwing.
     */
    private fun openFragment(fragment: Fragment) {
        modifySplitViewVisibility(null)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.main_render, fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Back from any other tab returns to the home tab for patients, or to Appointments for other
     * users or when no one is logged in; only on that tab does the default back run.
     */
    override fun onBackPressed() {
        val destinationId =
            userProvider.loggedInUser?.let {
                if (it.isPatient) {
                    R.id.navigation_home
                } else {
                    R.id.navigation_appointments
                }
            } ?: R.id.navigation_appointments
        if (navigation?.selectedItemId == destinationId) {
            super.onBackPressed()
        } else {
            navigation?.selectedItemId = destinationId
        }
    }

    /**
     * Exactly one of the three containers is visible afterward, and on phones it is always
     * main_render whatever type is passed.
     */
    private fun modifySplitViewVisibility(type: SplitViewType?) {
        val messageSplitView = findViewById<View>(R.id.message_split_view_render)
        val rosterSplitView = findViewById<View>(R.id.roster_split_view_render)
        val mainRenderView = findViewById<View>(R.id.main_render)

        if (isTablet(this)) {
            when (type) {
                is SplitViewType.MessageSplitView -> {
                    messageSplitView.visibility = View.VISIBLE
                    mainRenderView.visibility = View.GONE
                    rosterSplitView.visibility = View.GONE
                }
                is SplitViewType.RosterSplitView -> {
                    messageSplitView.visibility = View.GONE
                    mainRenderView.visibility = View.GONE
                    rosterSplitView.visibility = View.VISIBLE
                }
                else -> {
                    messageSplitView.visibility = View.GONE
                    mainRenderView.visibility = View.VISIBLE
                    rosterSplitView.visibility = View.GONE
                }
            }
        } else {
            messageSplitView.visibility = View.GONE
            mainRenderView.visibility = View.VISIBLE
            rosterSplitView.visibility = View.GONE
        }
    }

    // region listeners

    override fun didOpenExternalResource() {
        bottomSheet.dismiss()
    }

    /**
     * Setting selectedItemId fires onItemSelectedListener, which opens the appointments fragment
     * and logs the Mixpanel event.
     */
    override fun onViewAllAppointments() {
        navigation?.selectedItemId = R.id.navigation_appointments
    }

    /**
     * Returning true marks the item selected. On tablets, messages and roster only toggle their
     * split pane, and the fragment stored for those ids is used only on phones.
     */
    private val onItemSelectedListener =
        NavigationBarView.OnItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_home -> {
                    openFragment(tabComponents.get(R.id.navigation_home))
                    return@OnItemSelectedListener true
                }

                R.id.navigation_appointments -> {
                    MixpanelTracking.track(MixpanelEvent.appointmentListLoaded())
                    openFragment(tabComponents.get(R.id.navigation_appointments))
                    return@OnItemSelectedListener true
                }

                R.id.navigation_health -> {
                    openFragment(tabComponents.get(R.id.navigation_health))
                    return@OnItemSelectedListener true
                }

                R.id.navigation_messages -> {
                    if (isTablet(this)) {
                        modifySplitViewVisibility(SplitViewType.MessageSplitView)
                    } else {
                        modifySplitViewVisibility(null)
                        openFragment(tabComponents.get(R.id.navigation_messages))
                    }
                    return@OnItemSelectedListener true
                }

                R.id.navigation_roster -> {
                    if (isTablet(this)) {
                        modifySplitViewVisibility(SplitViewType.RosterSplitView)
                    } else {
                        modifySplitViewVisibility(null)
                        openFragment(tabComponents.get(R.id.navigation_roster))
                    }
                    return@OnItemSelectedListener true
                }

                else -> return@OnItemSelectedListener false
            }
        }

    /**
     * Registered in a field initializer because result launchers must exist before the activity
     * starts. OK records confirmation locally and reruns renderTabs, cancel closes the activity,
     * and any other code does nothing.
     */
    private val appointmentReminderResultHandler =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            if (it.resultCode == RESULT_OK) {
                userProvider.loggedInUser?.let { user ->
                    hasConfirmedNotificationPreferencesLocally = true
                    renderTabs(user)
                }
            } else if (it.resultCode == RESULT_CANCELED) {
                finish()
            }
        }

    /**
     * OK turns off show_tutorial so showTutorial stays false on later passes before renderTabs
     * reruns; cancel closes the activity.
     */
    private val tutorialResultHandler =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            if (it.resultCode == RESULT_OK) {
                userProvider.loggedInUser?.let { user ->
                    applicationContext.setFlag(R.string.show_tutorial, false)
                    renderTabs(user)
                }
            } else if (it.resultCode == RESULT_CANCELED) {
                finish()
            }
        }

    /**
     * Flushes queued Mixpanel events, unregisters both local receivers and closes the WebSocket
     * service before the superclass teardown.
     */
    override fun onDestroy() {
        MixpanelTracking.flush()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(messageReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmTokenReceiver)
        WebSocketService(this.applicationContext).close()
        super.onDestroy()
    }

    // endregion
}
