/*
 * Shows a live-session chat: a RecyclerView of messages plus an input field and send button. The
 * message list comes from the activity-scoped LiveSessionViewModel, and sending goes through the
 * ChatManager held in LiveSessionViewModel.sessionController. onCreate resolves both of these.
 * onCreateView then inflates the binding, attaches the adapter, subscribes to the manager's
 * LiveData and wires the input panel, in that order, so the adapter exists before any update
 * arrives. The chatDisabled flag drives updateInputState, which locks or unlocks the input, and
 * the new-message signal drives adapter notifications and scrolling to the last message.
 */
package co.valmera.app.ui.openvidu.ui.session.fragment

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.binding.ChatBinding
import co.valmera.app.ui.openvidu.ui.session.adapters.ChatAdapter
import co.valmera.app.ui.openvidu.ui.session.chat.ChatManager
import co.valmera.app.ui.openvidu.ui.session.viewmodel.ChatViewModel
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import co.lynde.uknip.R

/**
 * The chat implementation
 *
 */
class ChatFragment : Fragment() {

    private lateinit var chatFragmentBinding: ChatBinding
    private var viewCache: HashMap<*, *>? = null
    private lateinit var chatViewModel: ChatViewModel
    private lateinit var chatManager: ChatManager

    companion object {
        /**
         * Create new instance.
         *
         * @return ChatFragment
         */
        fun createInstance(): ChatFragment {
            return ChatFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so every fragment of that activity that asks for ChatViewModel
        // gets the same instance.
        chatViewModel = ViewModelProvider(requireActivity()).get(ChatViewModel::class.java)
        // Requires the session controller to be set before this fragment is created, because a
        // null value throws here; it serves as the ChatManager for sending and for the chat state
        // observed below.
        chatManager = LiveSessionViewModel.sessionController!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        chatFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.chat_fragment, container, false)
        chatFragmentBinding.setViewModel(chatViewModel)
        chatFragmentBinding.lifecycleOwner = this
        setupRecyclerView()
        observeChatState()
        setupMessagePanel()

        return chatFragmentBinding.root
    }

    private fun setupRecyclerView() {
        chatFragmentBinding.rvChat.layoutManager = LinearLayoutManager(requireActivity())
        // The adapter takes its message list from the activity-scoped LiveSessionViewModel; a null
        // list throws here, so the messages must exist before the view is built.
        chatFragmentBinding.rvChat.adapter = ChatAdapter(ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java).getMessages()!!)
    }

    private fun setupMessagePanel() {
        // Applies the current flag once right away; if chatDisabled holds no value yet, the field
        // keeps its layout state until the observer delivers one.
        val isChatDisabled = chatManager.chatDisabled.value
        if (isChatDisabled != null)
            updateInputState(isChatDisabled)
        chatFragmentBinding.messagePanel.etInputMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Swaps the send icon on every edit: active while the field holds at least one
            // character, spaces included, and disabled once it is empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isNotEmpty())
                    chatFragmentBinding.messagePanel.ibSend.setImageResource(R.drawable.ic_send_active)
                else {
                    chatFragmentBinding.messagePanel.ibSend.setImageResource(R.drawable.ic_send_disabled)
                }
            }
        })

        chatFragmentBinding.messagePanel.ibSend.setOnClickListener {
            // Trimmed before sending, so "  hi " goes out as "hi" and an entry of only whitespace
            // sends nothing; the field is cleared in either case.
            val message: String = chatFragmentBinding.messagePanel.etInputMessage.text.toString().trim()
            if (message.isNotEmpty()) {
                requireActivity().runOnUiThread {
                    chatManager.sendChatMessage(message)
                }
            }
            chatFragmentBinding.messagePanel.etInputMessage.setText("")
        }
    }

    /**
     * The disabled state makes the field unclickable, hides its cursor, stops the soft keyboard
     * opening on focus (API 21 and up), disables send and turns a tap on the field into a toast;
     * the enabled state undoes each of these and drops the tap listener.
     */
    private fun updateInputState(isChatDisabled: Boolean) {
        if (isChatDisabled) {
            chatFragmentBinding.messagePanel.etInputMessage.isClickable = false;
            chatFragmentBinding.messagePanel.etInputMessage.isCursorVisible = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chatFragmentBinding.messagePanel.etInputMessage.showSoftInputOnFocus = false
            }

            chatFragmentBinding.messagePanel.ibSend.isEnabled = false
            chatFragmentBinding.messagePanel.etInputMessage.setOnClickListener { showChatDisabledToast() }
        } else {
            chatFragmentBinding.messagePanel.etInputMessage.isClickable = true;
            chatFragmentBinding.messagePanel.etInputMessage.isCursorVisible = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chatFragmentBinding.messagePanel.etInputMessage.showSoftInputOnFocus = true
            }
            chatFragmentBinding.messagePanel.ibSend.isEnabled = true
            chatFragmentBinding.messagePanel.etInputMessage.setOnClickListener(null)
        }

    }

    private fun showChatDisabledToast() {
        Toast.makeText(requireContext(), resources.getString(R.string.chat_disabled), Toast.LENGTH_SHORT).show()
    }

    private fun observeChatState() {
        // Tied to this view's lifecycle, and isAdded skips updates while the fragment is
        // detached.
        chatManager.chatDisabled.observe(viewLifecycleOwner, Observer {
            if (isAdded) {
                updateInputState(it)
            }
        })

        // On true, the adapter is told of an insertion at the position equal to the manager's
        // message count; on false, of a removal at unreadCount. Both branches then scroll to the
        // last message index.
        chatManager.getNewMessageSignal().observe(viewLifecycleOwner, Observer {
            if (isAdded) {
                if(it){
                    requireActivity().runOnUiThread {
                        val rvChat: RecyclerView = chatFragmentBinding.rvChat
                        val adapter = rvChat.adapter
                        adapter?.notifyItemInserted(chatManager.getChatMessages().size)
                        rvChat.scrollToPosition(chatManager.getChatMessages().size - 1)
                    }
                } else {
                    requireActivity().runOnUiThread {
                        val rvChat: RecyclerView = chatFragmentBinding.rvChat
                        val adapter = rvChat.adapter
                        adapter?.notifyItemRemoved(chatManager.unreadCount)
                        rvChat.scrollToPosition(chatManager.getChatMessages().size - 1)
                    }
                }
            }
        })
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
