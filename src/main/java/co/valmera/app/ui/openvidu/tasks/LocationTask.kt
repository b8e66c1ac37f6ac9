/*
 * Each request runs on a new thread of its own and calls the view model from that thread; any code
 * other than 121 or 122 does nothing.
 */
package co.valmera.app.ui.openvidu.tasks

import android.content.Context
import android.location.LocationManager
import android.util.Log
import co.lynde.uknip.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.models.URLInfo
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel

/**
 * Request 121: the device's last known location, as {"lat", "lon"}, to the view model. Request 122: the
 * speed-test address for the user's city (the speed_test_url setting) to the view model.
 */
class LocationTask {

    fun request(code: Int, viewModel: LiveSessionViewModel, city: String?) {
        Thread({
            when (code) {
                // With no provider holding a fix, or without permission, the view model gets no
                // call at all.
                121 -> lastLocation()?.let { viewModel.onLocationReceived(it) }
                122 -> {
                    val url = ValmeraApplication.context.getString(R.string.speed_test_url)
                    // The map is keyed by the address itself, paired with the city it was picked
                    // for; city may be null.
                    viewModel.onUrlInfoReceived(hashMapOf(url to URLInfo(city, url)))
                }
            }
        }, "location-task").start()
    }

    private fun lastLocation(): HashMap<String, String>? {
        val manager = ValmeraApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return try {
            // Of the enabled providers' last fixes, the newest by time wins: a gps fix from
            // earlier and a network fix from later give the network one.
            val location = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time } ?: return null
            hashMapOf("lat" to location.latitude.toString(), "lon" to location.longitude.toString())
        } catch (e: SecurityException) {
            Log.e("LocationTask", "no location permission", e)
            null
        }
    }
}
