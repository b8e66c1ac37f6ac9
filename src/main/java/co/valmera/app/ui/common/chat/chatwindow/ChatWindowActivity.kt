/*
 * Opens the chat layout and titles it with the participant passed in the intent.
 */
package co.valmera.app.ui.common.chat.chatwindow

import android.os.Bundle
import co.lynde.uknip.R
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_chat_window.*

/**
 * The chat screen with one person (an intent target). Extras: "Participant_Parcel" (the
 * [DbParticipant]), "CONVERSATION_SOURCE" and "CONVERSATION_SOURCE_ID" (where the chat was opened
 * from). It shows who the chat is with.
 */
class ChatWindowActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_window)
        // A missing extra leaves participant null. The title is then set to null and shows empty
        // instead of failing.
        val participant = intent.getParcelableExtra<DbParticipant>("Participant_Parcel")
        chat_window_title.text = participant?.name
    }
}
