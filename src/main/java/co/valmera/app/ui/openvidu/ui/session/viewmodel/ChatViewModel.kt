package co.valmera.app.ui.openvidu.ui.session.viewmodel

import androidx.lifecycle.ViewModel

/** View model of the chat tab; ChatFragment hands it to its binding as the chat's actions. */
class ChatViewModel : ViewModel(), ChatActions
