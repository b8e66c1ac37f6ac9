package co.valmera.app.ui.openvidu.ui.session.viewmodel

import androidx.lifecycle.ViewModel

/** View model of the session menu, the presenter variable of its binding. */
class SessionMenuViewModel : ViewModel()
