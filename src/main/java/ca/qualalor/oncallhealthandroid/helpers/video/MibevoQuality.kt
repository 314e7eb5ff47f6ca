/*
 * Maps one high, medium or low quality level onto two matching SDK trade-off profiles: one for the
 * connector's CPU use, and one for the local camera. OCMibevoConnector.setVideoQuality applies
 * both profiles.
 */
package ca.qualalor.oncallhealthandroid.helpers.video

import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Device.LocalCamera

enum class MibevoQuality {
    HIGH, MEDIUM, LOW;

    fun cpuTradeOffProfile(): Connector.ConnectorTradeOffProfile {
        return when (this) {
            LOW -> Connector.ConnectorTradeOffProfile.MIBEVO_CONNECTORTRADEOFFPROFILE_Low
            MEDIUM -> Connector.ConnectorTradeOffProfile.MIBEVO_CONNECTORTRADEOFFPROFILE_Medium
            HIGH -> Connector.ConnectorTradeOffProfile.MIBEVO_CONNECTORTRADEOFFPROFILE_High
        }
    }

    /**
     * The same camera profile is used for both frame rate and resolution.
     */
    fun cameraTradeOffProfile(): LocalCamera.LocalCameraTradeOffProfile {
        return when (this) {
            LOW -> LocalCamera.LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_Low
            MEDIUM -> LocalCamera.LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_Medium
            HIGH -> LocalCamera.LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_High
        }
    }
}
