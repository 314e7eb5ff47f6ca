/*
 * Wraps one SDK Connector that draws a video call into a given FrameLayout and reports connection
 * results to a delegate. The connector is built in init, and connect picks the SDK join call from
 * the MibevoPlatform variant. The SDK then calls back into this object, which acts as both the
 * connect listener and the local camera listener. The selected LocalCamera is kept so that later
 * quality changes can reach it, and disconnect removes the listeners before leaving the call.
 */
package ca.qualalor.oncallhealthandroid.helpers.video

import android.content.Context
import android.widget.FrameLayout
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalCamera

class OCMibevoConnector(private val context: Context, private val view: FrameLayout, numberOfParticipants: Int, private val delegate: OCMibevoConnectorDelegate, private val monitor: Monitor) : Connector.IConnect, Connector.IRegisterLocalCameraEventListener {

    private var connector: Connector
    private var localCamera: LocalCamera? = null

    /**
     * This is read back from the connector instead of being stored. Any CPU profile other than Low
     * or High, such as Medium, maps to MEDIUM.
     */
    val videoQuality: MibevoQuality get() {
        return when (connector.cpuTradeOffProfile) {
            Connector.ConnectorTradeOffProfile.MIBEVO_CONNECTORTRADEOFFPROFILE_Low -> MibevoQuality.LOW
            Connector.ConnectorTradeOffProfile.MIBEVO_CONNECTORTRADEOFFPROFILE_High -> MibevoQuality.HIGH
            else -> MibevoQuality.MEDIUM
        }
    }

    init {
        // The connector is built once per instance with the participant count from the
        // constructor, and setFrame later reshows it in this same view.
        connector = Connector(view, Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, numberOfParticipants, "warning info@MibevoClient info@MibevoConnector", "", 0)
    }

    val isConnected: Boolean get() = connector.state == Connector.ConnectorState.MIBEVO_CONNECTORSTATE_Connected

    fun setFrame(width: Int, height: Int) {
        connector.showViewAt(view, 0, 0, width, height)
    }

    /**
     * Turns the local preview on before joining. The join result arrives later through onSuccess
     * or onFailure, not as the return of this call.
     */
    fun connect(platform: MibevoPlatform) {
        connector.showPreview(true)
        when (platform) {
            is MibevoPlatform.mibevoIO -> connector.connect(platform.domain, platform.token, platform.name, platform.resourceId, this)
            is MibevoPlatform.hunterGuest -> connector.connectToRoomAsGuest(platform.domain, platform.displayName, platform.key, platform.pin, this)
            is MibevoPlatform.hunterHost -> connector.connectToRoomWithKey(platform.domain, platform.username, platform.password, platform.key, platform.pin, this)
        }
        // Until the SDK reports a selected camera through this listener, localCamera stays null.
        connector.registerLocalCameraEventListener(this)
    }

    fun setMode(mode: Connector.ConnectorMode) {
        connector.setMode(mode)
    }

    /**
     * If no camera has been selected yet, localCamera is null and only the CPU profile changes.
     */
    fun setVideoQuality(videoQuality: MibevoQuality) {
        connector.setCpuTradeOffProfile(videoQuality.cpuTradeOffProfile())
        localCamera?.setFramerateTradeOffProfile(videoQuality.cameraTradeOffProfile())
        localCamera?.setResolutionTradeOffProfile(videoQuality.cameraTradeOffProfile())
    }

    fun setMicrophonePrivacy(isOn: Boolean) {
        connector.setMicrophonePrivacy(isOn)
    }

    fun setCameraPrivacy(isOn: Boolean) {
        connector.setCameraPrivacy(isOn)
    }

    fun cycleCamera() {
        connector.cycleCamera()
    }

    fun disconnect() {
        connector.unregisterLocalCameraEventListener()
        connector.unregisterLocalMicrophoneEventListener()
        connector.disconnect()
    }

    override fun onSuccess() = delegate.didConnect()

    /**
     * A null reason still produces an exception, with the text null, and the monitor is notified
     * before the delegate.
     */
    override fun onFailure(errorReason: Connector.ConnectorFailReason?) {
        monitor.notify(Exception(errorReason.toString()))
        delegate.didFail()
    }

    override fun onDisconnected(reason: Connector.ConnectorDisconnectReason?) = delegate.didDisconnect()

    override fun onLocalCameraAdded(localCamera: LocalCamera?) {}
    override fun onLocalCameraRemoved(localCamera: LocalCamera?) {}
    /**
     * Keeps the camera so setVideoQuality can reach it, and labels its preview with the localized
     * preview string.
     */
    override fun onLocalCameraSelected(localCamera: LocalCamera?) {
        this.localCamera = localCamera
        localCamera?.setPreviewLabel(context.getString(R.string.preview))
    }

    override fun onLocalCameraStateUpdated(localCamera: LocalCamera?, state: Device.DeviceState?) {}
}
