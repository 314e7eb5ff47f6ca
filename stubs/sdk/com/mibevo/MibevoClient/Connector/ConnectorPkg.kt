// Stand-in for the Mibevo video SDK (com.mibevo.MibevoClient), a device/renderer SDK that cannot be
// had here. Only the members the app calls; it renders nothing and reaches no video server.
package com.mibevo.MibevoClient.Connector

import android.app.Activity

object ConnectorPkg {
    private var uiContext: Activity? = null
    var isInitialized = false
        private set

    @JvmStatic
    fun setApplicationUIContext(activity: Activity?) {
        uiContext = activity
    }

    @JvmStatic
    fun initialize(): Boolean {
        isInitialized = true
        return true
    }

    @JvmStatic
    fun uninitialize() {
        isInitialized = false
    }
}
