package co.valmera.app.data

import co.valmera.app.data.network.ApiHelper
import co.valmera.app.data.prefs.PreferencesHelper

/** What presenters talk to: the backend's API and the app's preferences. */
interface DataManager : ApiHelper, PreferencesHelper
