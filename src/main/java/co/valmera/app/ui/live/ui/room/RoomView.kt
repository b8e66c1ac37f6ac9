package co.valmera.app.ui.live.ui.room

import co.valmera.app.ui.base.MvpView

/** The room list screen. */
interface RoomView : MvpView
