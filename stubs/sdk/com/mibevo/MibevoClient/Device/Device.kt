// Stand-in for the Mibevo video SDK (com.mibevo.MibevoClient), a device/renderer SDK that cannot be
// had here. Only the members the app calls.
package com.mibevo.MibevoClient.Device

open class Device {
    enum class DeviceState { MIBEVO_DEVICESTATE_Added, MIBEVO_DEVICESTATE_Removed, MIBEVO_DEVICESTATE_Started, MIBEVO_DEVICESTATE_Stopped }
}
