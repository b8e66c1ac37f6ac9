package co.valmera.app.ui.openvidu.ui.session.viewmodel

/** The chat panel's actions, the type of ChatBinding's viewModel variable. */
interface ChatActions
