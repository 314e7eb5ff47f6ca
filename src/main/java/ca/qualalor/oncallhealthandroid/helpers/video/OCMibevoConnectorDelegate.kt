package ca.qualalor.oncallhealthandroid.helpers.video

/**
 * Callbacks from OCMibevoConnector. didFail comes after the failure is sent to the monitor, and
 * didDisconnect fires for every disconnect reason.
 */
interface OCMibevoConnectorDelegate {
    fun didConnect()
    fun didDisconnect()
    fun didFail()
}
