/*
 * Runs a video session for one appointment through the Mibevo connector and ends by returning the
 * appointment to the caller. onCreate reads the appointment and checks camera and microphone
 * permission, then initializeMibevo builds the connector, wires the buttons and schedules the
 * end-of-session timer. The connector reports back through didConnect, didDisconnect and didFail,
 * and every exit path funnels into didDisconnect, which sets the result and finishes. Separately,
 * the process lifecycle forces camera privacy on while the app is in the background, and a local
 * broadcast refreshes the message thread so the message icon shows unread state.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.MessageService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.databinding.ActivityMibevoSessionBinding
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.sheet.BottomSheetFragment
import ca.qualalor.oncallhealthandroid.helpers.sheet.VideoQualitySheetAdapter
import ca.qualalor.oncallhealthandroid.helpers.sheet.VideoQualitySheetAdapterDelegate
import ca.qualalor.oncallhealthandroid.helpers.video.OCMibevoConnector
import ca.qualalor.oncallhealthandroid.helpers.video.OCMibevoConnectorDelegate
import ca.qualalor.oncallhealthandroid.helpers.video.MibevoPlatform
import ca.qualalor.oncallhealthandroid.helpers.video.MibevoQuality
import ca.qualalor.oncallhealthandroid.messaging.MessageThreadFragmentWrapper
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.MessageThread
import ca.qualalor.oncallhealthandroid.models.ownsAppointment
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Connector.ConnectorPkg
import java.util.Date
import org.koin.android.ext.android.inject

/**
 * Five minutes in milliseconds (5 × 60 × 1000 = 300,000): the countdown appears this long before
 * the appointment's end.
 */
private const val SHOW_TIMER_TIME = 5L * 60 * 1000

class MibevoSessionActivity : AppCompatActivity(), VideoQualitySheetAdapterDelegate,
    OCMibevoConnectorDelegate, LifecycleObserver {
    private lateinit var binding: ActivityMibevoSessionBinding
    private lateinit var mAppointment: Appointment
    private var isMuted = false
    private var messageThread: MessageThread? = null
    private val messageService by inject<MessageService>()
    private val userProvider by inject<UserProvider>()
    private val monitor by inject<Monitor>()
    /**
     * Current camera privacy state; mWasCameraPrivacyOn keeps the value from before backgrounding
     * so it can be restored.
     */
    private var mIsCameraPrivacyOn = false
    private var mWasCameraPrivacyOn = false
    private var bottomSheet: BottomSheetFragment? = null
    /**
     * Null until initializeMibevo runs, so every use goes through a safe call and is skipped
     * before permissions are granted.
     */
    private var connector: OCMibevoConnector? = null
    /**
     * Holds the delayed start of the countdown; its pending callbacks are cleared in onDestroy.
     */
    private val timerHandler = Handler()
    private var countDownTimer: CountDownTimer? = null


    /**
     * Observed on the process lifecycle, so this fires when the whole app leaves the foreground,
     * not when this activity alone stops; the state is saved before setCamera(true) overwrites it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        mWasCameraPrivacyOn = mIsCameraPrivacyOn
        setCamera(true)
        connector?.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Background)
    }

    /**
     * Camera privacy goes back on return to what it was before leaving the app, so a camera the
     * user had turned off stays off.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        connector?.setMode(Connector.ConnectorMode.MIBEVO_CONNECTORMODE_Foreground)
        setCamera(mWasCameraPrivacyOn)
    }



    /**
     * Toggles mute; the content description names the action a tap will perform, not the current
     * state.
     */
    private fun setMic() {
        isMuted = !isMuted
        connector?.setMicrophonePrivacy(isMuted)
        binding.micIcon.setImageResource(if (isMuted) R.drawable.ic_microphone_slash else R.drawable.ic_microphone)
        binding.micIcon.contentDescription =
            if (isMuted) "Un-mute" else "Mute"
    }

    /**
     * Updates the flag and icon even when the connector is still null, so the UI can run ahead of
     * the connector.
     */
    private fun setCamera(isPrivacyOn: Boolean) {
        mIsCameraPrivacyOn = isPrivacyOn
        connector?.setCameraPrivacy(mIsCameraPrivacyOn)
        binding.videoCamIcon.setImageResource(if (mIsCameraPrivacyOn) R.drawable.ic_video_slash else R.drawable.ic_video_cam)
        binding.videoCamIcon.contentDescription =
            if (mIsCameraPrivacyOn) "Turn on camera" else "Turn off camera"
    }

    /**
     * The unread flag only chooses which icon is drawn.
     */
    private fun setMessage(unread: Boolean) {
        binding.messageIcon.setImageResource(if (unread) R.drawable.ic_message_clear else R.drawable.ic_comments_clear)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMibevoSessionBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Throws if the caller omitted the "Appointment" extra.
        mAppointment = intent.getParcelableExtra("Appointment")!!
        binding.micIcon.setImageResource(R.drawable.ic_microphone)
        binding.micIcon.contentDescription = "Mute"


        // Both permissions must already be granted to connect at once; otherwise the request (code
        // 0) continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            initializeMibevo()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                ),
                0
            )
        }

        // The thread fetch, receiver and lifecycle observer are set up on both permission paths.
        fetchMessageThread()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(messageReceiver, IntentFilter("didReceiveMessage"))
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without both camera and microphone the session is left, as after a disconnect.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            initializeMibevo()
        } else {
            didDisconnect()
        }
    }

    /**
     * ConnectorPkg gets the UI context and is initialized before the connector is constructed;
     * onDestroy undoes both.
     */
    private fun initializeMibevo() {
        ConnectorPkg.setApplicationUIContext(this)
        ConnectorPkg.initialize()

        // Construct the MibevoConnector object.
        connector =
            OCMibevoConnector(this, binding.video, mAppointment.participants.size, this, monitor)

        // Now use the MibevoConnector object for normal operations.
        intent.getParcelableExtra<MibevoPlatform>("MibevoPlatform")?.let {
            // Showing is deferred with post; didConnect hides the toast once the connection is up.
            binding.loadingToast.post {
                binding.loadingToast.show()
            }
            connector?.connect(it)
        } ?: run {
            // A missing "MibevoPlatform" extra is handled like a disconnect, so the activity
            // returns its result and finishes.
            didDisconnect()
        }

        binding.disconnect.setOnClickListener {
            disconnect()
        }
        binding.rotateCamera.setOnClickListener {
            connector?.cycleCamera()
        }
        binding.mute.setOnClickListener {
            setMic()
        }
        binding.videoCam.setOnClickListener {
            setCamera(!mIsCameraPrivacyOn)
        }
        binding.message.setOnClickListener {
            // Starting message thread fragment activity
            val intent = Intent(this, MessageThreadFragmentWrapper::class.java)
            intent.putExtra("MessageThread", messageThread)
            intent.putExtra("showCompleteButton", false)
            this.startActivity(intent)
            // Opening the thread marks the icon read locally, without waiting for a refetch.
            setMessage(false)
        }
        // The sheet starts on the connector's current quality, or MEDIUM when there is no
        // connector; the choice comes back through didUpdateVideoSettings.
        binding.settings.setOnClickListener {
            val adapter = VideoQualitySheetAdapter(
                this,
                connector?.videoQuality ?: MibevoQuality.MEDIUM
            )
            adapter.delegate = this
            bottomSheet = BottomSheetFragment(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            bottomSheet!!.show(
                supportFragmentManager,
                "videoQualityList"
            )
        }

        // One-shot listener, removed first, so setFrame runs once after the first layout, when the
        // view and button sizes are measured.
        binding.video.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.video.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val resourceId =
                    applicationContext.resources.getIdentifier(
                        "navigation_bar_height",
                        "dimen",
                        "android"
                    )
                // navBarHeight should be zero (0) if no navbar is present
                val navBarHeight = if (resourceId > 0) {
                    applicationContext.resources.getDimensionPixelSize(resourceId)
                } else {
                    0
                }
                // Height is screen height minus navigation bar minus the button row, e.g. 2000 −
                // 100 − 200 = 1700 pixels.
                connector?.setFrame(
                    binding.video.width,
                    Resources.getSystem().displayMetrics.heightPixels - navBarHeight - binding.buttons.height
                )
            }
        })

        // End time in epoch milliseconds: start plus duration minutes, e.g. 30 minutes adds
        // 1,800,000; null when the appointment has no datetime.
        val length =
            mAppointment.datetime?.let { it.time + mAppointment.duration * 60 * 1000 }
        binding.timerHolder.visibility = View.GONE
        // Only the logged-in owner of the appointment gets the timer.
        userProvider.loggedInUser?.let { user ->
            if (user.ownsAppointment(mAppointment) && length != null) {
                // Delay is time to end minus five minutes, floored at zero: an end 20 minutes away
                // shows the timer in 15 minutes, one 3 minutes away shows it at once.
                timerHandler.postDelayed({
                    binding.timerHolder.visibility = View.VISIBLE
                    // The countdown length is taken when the delayed callback runs, so it covers
                    // what remains until the end.
                    countDownTimer = object : CountDownTimer(Math.max(0, length - Date().time), 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // For 245,000 ms left, seconds are 245 % 60 = 5 and minutes 4, giving
                            // "04:05"; whole hours are dropped by the % 60.
                            val seconds = (millisUntilFinished / 1000).toInt() % 60
                            val minutes = (millisUntilFinished / (1000 * 60) % 60).toInt()
                            binding.timer.text = String.format("%02d:%02d", minutes, seconds)
                        }

                        override fun onFinish() {
                            binding.timer.text = "00:00"
                        }
                    }.start()
                }, Math.max(0, length - Date().time - SHOW_TIMER_TIME))
            }
        }
    }

    /**
     * Does not finish the activity itself; leaving happens in didDisconnect.
     */
    private fun disconnect() {
        binding.loadingToast.show()
        connector?.disconnect()
    }

    /**
     * super is not called, so back never closes the screen directly; when not connected it does
     * nothing.
     */
    override fun onBackPressed() {
        if (connector?.isConnected == true) {
            disconnect()
        }
    }

    override fun finish() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
        super.finish()
    }

    /**
     * Removing the observer, pending timer post and countdown stops callbacks from touching the
     * destroyed activity before ConnectorPkg is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
        timerHandler.removeCallbacksAndMessages(null)
        countDownTimer?.cancel()
        ConnectorPkg.uninitialize()
        ConnectorPkg.setApplicationUIContext(null)
    }

    /**
     * Only MESSAGE_POSTED for this appointment's own thread triggers a refetch; a missing threadId
     * reads as 0.
     */
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = intent.getStringExtra("type") ?: ""
            if (type == "MESSAGE_POSTED") {
                val threadId = intent.getIntExtra("threadId", 0)
                if (mAppointment.messageThreadId != null && threadId == mAppointment.messageThreadId) {
                    fetchMessageThread()
                }
            }
        }
    }

    /**
     * Does nothing without a thread id, and failed fetches are ignored; a success stores the
     * thread passed to the message screen.
     */
    private fun fetchMessageThread() {
        mAppointment.messageThreadId?.let { id: Int ->
            this.messageService.fetchMessageThread(id) { result ->
                result.onSuccess {
                    messageThread = it
                    setMessage(it.unreadCount != 0)
                }
            }
        }
    }

    /**
     * Closes the sheet, then applies the chosen quality.
     */
    override fun didUpdateVideoSettings(videoQuality: MibevoQuality) {
        bottomSheet?.dismiss()
        connector?.setVideoQuality(videoQuality)
    }

    override fun didConnect() {
        binding.loadingToast.hide {}
    }

    /**
     * Result and finish run in the hide callback; the appointment comes back with RESULT_OK on
     * every exit, including denied permissions and failures.
     */
    override fun didDisconnect() {
        binding.loadingToast.hide {
            val intent = Intent()
            intent.putExtra("Appointment", mAppointment)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Shows the failure snackbar, then goes through the common disconnect path.
     */
    override fun didFail() {
        binding.loadingToast.hide {
            displaySnackbar(getString(R.string.video_connection_failed))
            didDisconnect()
        }
    }
}
