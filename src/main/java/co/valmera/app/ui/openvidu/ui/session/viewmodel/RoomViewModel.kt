package co.valmera.app.ui.openvidu.ui.session.viewmodel

import androidx.lifecycle.ViewModel

/** View model of the participants tab, the viewModel variable of its binding. */
class RoomViewModel : ViewModel()
