package co.valmera.app.ui.openvidu.ui.session.viewmodel

import androidx.lifecycle.ViewModel

/** View model of the settings tab, the sessionActions variable of its binding. */
class SettingsViewModel : ViewModel()
