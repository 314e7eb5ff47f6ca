// Stand-in for the Mibevo video SDK (com.mibevo.MibevoClient), a device/renderer SDK that cannot be
// had here. Only the members the app calls; the profiles and label are kept as state.
package com.mibevo.MibevoClient.Device

class LocalCamera(val name: String) : Device() {
    enum class LocalCameraTradeOffProfile {
        MIBEVO_LOCALCAMERATRADEOFFPROFILE_Low,
        MIBEVO_LOCALCAMERATRADEOFFPROFILE_Medium,
        MIBEVO_LOCALCAMERATRADEOFFPROFILE_High
    }

    private var framerate = LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_Medium
    private var resolution = LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_Medium
    private var label: String? = null
    val framerateTradeOffProfile: LocalCameraTradeOffProfile get() = framerate
    val resolutionTradeOffProfile: LocalCameraTradeOffProfile get() = resolution
    val previewLabel: String? get() = label

    fun setFramerateTradeOffProfile(profile: LocalCameraTradeOffProfile): Boolean {
        framerate = profile
        return true
    }

    fun setResolutionTradeOffProfile(profile: LocalCameraTradeOffProfile): Boolean {
        resolution = profile
        return true
    }

    fun setPreviewLabel(label: String): Boolean {
        this.label = label
        return true
    }
}
