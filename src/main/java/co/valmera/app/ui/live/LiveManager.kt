/*
 * Keeps a single LiveClient for the process: start releases the previous client, if any, before
 * building the next, so one RTM client at a time is logged in.
 */
package co.valmera.app.ui.live

import android.content.Context
import co.valmera.app.data.DataManager

/** Holds the one live client of the class being shown (GoLiveActivity sets it up). */
class LiveManager private constructor() {

    /**
     * Reading client before the first start throws, as for any unset lateinit property.
     */
    lateinit var client: LiveClient
        private set

    /** A new client for the class; the previous one, if any, is released. */
    fun start(context: Context, appId: String, liveSessionId: Int, dataManager: DataManager): LiveClient {
        if (::client.isInitialized) {
            client.release()
        }
        client = LiveClient(context, appId, liveSessionId, dataManager)
        return client
    }

    companion object {
        val instance = LiveManager()
    }
}
