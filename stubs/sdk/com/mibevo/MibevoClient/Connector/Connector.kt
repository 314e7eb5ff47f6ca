// Stand-in for the Mibevo video SDK (com.mibevo.MibevoClient), a device/renderer SDK that cannot be
// had here. Only the members the app calls: connecting reports success through the listener,
// disconnect reports disconnected, and the privacy, camera and quality calls change its state.
// It renders nothing and reaches no video server.
package com.mibevo.MibevoClient.Connector

import android.os.Handler
import android.os.Looper
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalCamera

class Connector(
    view: Any?,
    val viewStyle: ConnectorViewStyle,
    val remoteParticipants: Int,
    val logFileFilter: String,
    val logFileName: String,
    val userData: Long
) {
    enum class ConnectorViewStyle { MIBEVO_CONNECTORVIEWSTYLE_Default }
    enum class ConnectorMode { MIBEVO_CONNECTORMODE_Foreground, MIBEVO_CONNECTORMODE_Background }
    enum class ConnectorTradeOffProfile {
        MIBEVO_CONNECTORTRADEOFFPROFILE_Low,
        MIBEVO_CONNECTORTRADEOFFPROFILE_Medium,
        MIBEVO_CONNECTORTRADEOFFPROFILE_High
    }
    enum class ConnectorState {
        MIBEVO_CONNECTORSTATE_Idle,
        MIBEVO_CONNECTORSTATE_Ready,
        MIBEVO_CONNECTORSTATE_Connected
    }
    enum class ConnectorFailReason { MIBEVO_CONNECTORFAILREASON_ConnectionFailed }
    enum class ConnectorDisconnectReason { MIBEVO_CONNECTORDISCONNECTREASON_Disconnected }

    interface IConnect {
        fun onSuccess()
        fun onFailure(reason: ConnectorFailReason?)
        fun onDisconnected(reason: ConnectorDisconnectReason?)
    }

    interface IRegisterLocalCameraEventListener {
        fun onLocalCameraAdded(localCamera: LocalCamera?)
        fun onLocalCameraRemoved(localCamera: LocalCamera?)
        fun onLocalCameraSelected(localCamera: LocalCamera?)
        fun onLocalCameraStateUpdated(localCamera: LocalCamera?, state: Device.DeviceState?)
    }

    companion object {
        private const val CONNECT_TIME_MS = 500L
    }

    // Listener callbacks arrive later on the main thread, as with the real SDK.
    private val handler = Handler(Looper.getMainLooper())
    private val cameras = listOf(LocalCamera("Front camera"), LocalCamera("Back camera"))
    private var selectedCamera = 0
    private var connectListener: IConnect? = null
    private var cameraListener: IRegisterLocalCameraEventListener? = null
    private var cpuProfile = ConnectorTradeOffProfile.MIBEVO_CONNECTORTRADEOFFPROFILE_Medium
    private var currentState = ConnectorState.MIBEVO_CONNECTORSTATE_Ready

    val cpuTradeOffProfile: ConnectorTradeOffProfile get() = cpuProfile
    val state: ConnectorState get() = currentState
    private var currentMode = ConnectorMode.MIBEVO_CONNECTORMODE_Foreground
    val mode: ConnectorMode get() = currentMode
    var isMicrophonePrivacyOn = false
        private set
    var isCameraPrivacyOn = false
        private set
    var isPreviewShown = false
        private set
    var shownView: Any? = view
        private set
    val selectedLocalCamera: LocalCamera get() = cameras[selectedCamera]

    fun showViewAt(view: Any?, x: Int, y: Int, width: Int, height: Int): Boolean {
        shownView = view
        return true
    }

    fun showPreview(show: Boolean): Boolean {
        isPreviewShown = show
        return true
    }

    fun connect(host: String, token: String, displayName: String, resourceId: String, listener: IConnect): Boolean =
        startConnecting(listener)

    fun connectToRoomAsGuest(host: String, displayName: String, roomKey: String, roomPin: String, listener: IConnect): Boolean =
        startConnecting(listener)

    fun connectToRoomWithKey(host: String, userName: String, password: String, roomKey: String, roomPin: String, listener: IConnect): Boolean =
        startConnecting(listener)

    private fun startConnecting(listener: IConnect): Boolean {
        connectListener = listener
        // Joining a room takes a moment; success comes once the screen is up.
        handler.postDelayed({
            currentState = ConnectorState.MIBEVO_CONNECTORSTATE_Connected
            listener.onSuccess()
        }, CONNECT_TIME_MS)
        return true
    }

    fun registerLocalCameraEventListener(listener: IRegisterLocalCameraEventListener): Boolean {
        cameraListener = listener
        handler.post {
            cameras.forEach { listener.onLocalCameraAdded(it) }
            listener.onLocalCameraSelected(selectedLocalCamera)
        }
        return true
    }

    fun unregisterLocalCameraEventListener(): Boolean {
        cameraListener = null
        return true
    }

    fun unregisterLocalMicrophoneEventListener(): Boolean = true

    fun setMode(mode: ConnectorMode): Boolean {
        currentMode = mode
        return true
    }

    fun setCpuTradeOffProfile(profile: ConnectorTradeOffProfile): Boolean {
        cpuProfile = profile
        return true
    }

    fun setMicrophonePrivacy(privacy: Boolean): Boolean {
        isMicrophonePrivacyOn = privacy
        return true
    }

    fun setCameraPrivacy(privacy: Boolean): Boolean {
        isCameraPrivacyOn = privacy
        return true
    }

    fun cycleCamera(): Boolean {
        selectedCamera = (selectedCamera + 1) % cameras.size
        cameraListener?.onLocalCameraSelected(selectedLocalCamera)
        return true
    }

    fun disconnect(): Boolean {
        val listener = connectListener
        handler.post {
            currentState = ConnectorState.MIBEVO_CONNECTORSTATE_Ready
            listener?.onDisconnected(ConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected)
        }
        return true
    }
}
