/*
 * Injected singleton DataManager that forwards every ApiHelper and PreferencesHelper call, through
 * Kotlin delegation, to the two injected helpers.
 */
package co.valmera.app.data

import co.valmera.app.data.network.ApiHelper
import co.valmera.app.data.prefs.PreferencesHelper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppDataManager @Inject constructor(
    apiHelper: ApiHelper,
    preferencesHelper: PreferencesHelper
) : DataManager, ApiHelper by apiHelper, PreferencesHelper by preferencesHelper
