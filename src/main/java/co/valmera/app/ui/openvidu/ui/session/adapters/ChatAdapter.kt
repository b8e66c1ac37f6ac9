/*
 * Shows chat entries in a RecyclerView, where every row inflates one layout holding received, sent
 * and raised-hand sub-layouts. getItemViewType passes known messageType codes through and maps the
 * rest to -1. onCreateViewHolder then shows only the matching sub-layout and gives raised-hand
 * rows their own copy of the background drawable, and bind fills that sub-layout according to the
 * holder's view type. Raised-hand rows read the shared ChatManager.raisedHands map to decide
 * whether to gray the row out or offer an info icon that opens a popup, which closes itself after
 * three seconds.
 */
package co.valmera.app.ui.openvidu.ui.session.adapters

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.binding.ChatLayoutBinding
import co.valmera.app.data.model.openvidu.models.Messages
import co.valmera.app.ui.openvidu.ui.session.chat.ChatManager
import co.lynde.uknip.R

/**
 * alMessages is read by position in getItemViewType, onBindViewHolder and getItemCount, so its
 * contents must match what the RecyclerView was last told about.
 */
class ChatAdapter(private val alMessages : ArrayList<Messages>) : RecyclerView.Adapter<ChatAdapter.MessageViewHolder>() {

    /**
     * Only the most recently inflated binding is kept here; each holder keeps its own reference,
     * so this field is just working storage for onCreateViewHolder.
     */
    private lateinit var binding: ChatLayoutBinding

    class MessageViewHolder(private val  messageView: ChatLayoutBinding): RecyclerView.ViewHolder(messageView.root) {

        fun bind(messages : Messages) {
            // The type comes from this holder's own item view type; any type not listed binds nothing.
            when(itemViewType) {
                // message received
                91 -> {
                    // The received layout gets name, text and, through setTitle, the message time.
                    messageView.layoutMessageReceived.setName(messages.name)
                    messageView.layoutMessageReceived.setMessage(messages.message)
                    messageView.layoutMessageReceived.setTitle(messages.time)
                }

                // message sent
                92 -> {
                    messageView.layoutMessageSent.setMessage(messages.message)
                    messageView.layoutMessageSent.setTime(messages.time)
                }
                // hand raised
                93 -> {
                    messageView.layoutRaisedHand.setName(messages.name)
                    messageView.layoutRaisedHand.setMessage(messages.message)
                    // Sets the pending color first; the branch below may replace it with gray.
                    var backgroundShape: GradientDrawable? = messageView.layoutRaisedHand.llRaiseHandBG.background as GradientDrawable
                    backgroundShape?.setColor(ContextCompat.getColor(messageView.root.context, R.color.colorLightGreen))
                    // The row counts as handled when its connectionID is still a key in
                    // ChatManager.raisedHands and the message is allowed; otherwise the info icon
                    // stays visible and clickable.
                    if(ChatManager.raisedHands.containsKey(messages.connectionID) && messages.isAllowed){
                        messageView.layoutRaisedHand.ivInfo.visibility = View.GONE
                        applyGrayStyle()
                    } else{
                        messageView.layoutRaisedHand.ivInfo.visibility = View.VISIBLE
                        messageView.layoutRaisedHand.ivInfo.setOnClickListener{
                            val popupView: View = View.inflate(messageView.root.context,R.layout.pop_up_window_info, null)
                            val popupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
                            // The popup's top-left corner goes at the icon's bottom-left screen
                            // point: an icon at (40, 300) with height 24 places it at (40, 324).
                            val actionOnScreen = screenRectOf(messageView.layoutRaisedHand.ivInfo)
                            popupWindow.showAtLocation(messageView.layoutRaisedHand.ivInfo, Gravity.START or Gravity.TOP, actionOnScreen.left, actionOnScreen.bottom)
                            val handler = Handler(Looper.getMainLooper())
                            val runnable =
                                Runnable {
                                    popupWindow.dismiss()
                                }
                            // Dismisses the popup 3000 ms after the click, on the main thread.
                            handler.postDelayed(runnable, 3000)
                        }
                    }

                    // Rechecks the same condition on every touch, so a row bound before its hand
                    // met the condition grays out once touched; returning false leaves the touch
                    // unconsumed.
                    messageView.layoutRaisedHand.llRaiseHandBG.setOnTouchListener { _, _ ->
                        if (ChatManager.raisedHands.containsKey(messages.connectionID) && messages.isAllowed) {
                            messageView.layoutRaisedHand.ivInfo.visibility = View.GONE
                            applyGrayStyle()
                        }
                        false
                    }
                }
                // raised hand attended
                94 -> {
                    // RecyclerView reuses holders only within one view type, so this row never
                    // carries the gray style that applyGrayStyle gives type 93 rows.
                    messageView.layoutRaisedHand.setName(messages.name)
                    messageView.layoutRaisedHand.setMessage(messages.message)
                    var backgroundShape: GradientDrawable? = messageView.layoutRaisedHand.llRaiseHandBG.background as GradientDrawable
                    backgroundShape?.setColor(ContextCompat.getColor(messageView.root.context, R.color.colorLightSkyBlue))
                }
                // raised hand rejected
                95 -> {
                    messageView.layoutRaisedHand.setName(messages.name)
                    messageView.layoutRaisedHand.setMessage(messages.message)
                    var backgroundShape: GradientDrawable? =
                        messageView.layoutRaisedHand.llRaiseHandBG.background as GradientDrawable
                    backgroundShape?.setColor(
                        ContextCompat.getColor(
                            messageView.root.context,
                            R.color.colorLightRed
                        )
                    )
                }
                // all raised hands rejected
                98 -> {
                    // No name is set for this type; isAllowed picks the color, red when false and
                    // sky blue when true.
                    messageView.layoutRaisedHand.setMessage(messages.message)
                    if (!messages.isAllowed){
                        var backgroundShape: GradientDrawable? =
                            messageView.layoutRaisedHand.llRaiseHandBG.background as GradientDrawable
                        backgroundShape?.setColor(ContextCompat.getColor(messageView.root.context, R.color.colorLightRed))
                    }else{
                        var backgroundShape: GradientDrawable? =
                            messageView.layoutRaisedHand.llRaiseHandBG.background as GradientDrawable
                        backgroundShape?.setColor(ContextCompat.getColor(messageView.root.context, R.color.colorLightSkyBlue))
                    }
                }
            }
        }

        /**
         * Returns the view's screen bounds, or an empty Rect for null; if getLocationOnScreen
         * throws a NullPointerException, the corner stays at (0, 0) and only width and height are
         * kept.
         */
        private fun screenRectOf(view: View?): Rect {
            val location = IntArray(2)
            val rect = Rect()
            if (view != null) {
                try {
                    view.getLocationOnScreen(location)
                } catch (ignored: NullPointerException) {
                }
                rect.left = location[0]
                rect.top = location[1]
                rect.right = rect.left + view.width
                rect.bottom = rect.top + view.height
            }
            return rect
        }

        /**
         * Grays the background, darkens both texts and hides the info icon; it runs from bind and
         * from the touch listener, so it can also apply after binding.
         */
        fun applyGrayStyle(){
            var backgroundShape: GradientDrawable? = messageView.layoutRaisedHand.llRaiseHandBG.background as GradientDrawable
            backgroundShape?.setColor(ContextCompat.getColor(messageView.root.context, R.color.colorLightGray))
            messageView.layoutRaisedHand.tvName.setTextColor(messageView.root.context.resources.getColor(R.color.colorPrimaryDark))
            messageView.layoutRaisedHand.tvMessage.setTextColor(messageView.root.context.resources.getColor(R.color.colorPrimaryDark))
            messageView.layoutRaisedHand.ivInfo.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
       holder.bind(alMessages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MessageViewHolder {
        // A fresh binding is inflated for every holder, and visibility below is set once per
        // holder, not per bind.
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.rv_chat_layout, parent, false)
        // Type -1 matches no branch, so no sub-layout's visibility is changed for it.
        when(type) {
            91 -> binding.layoutMessageReceived.root.visibility = View.VISIBLE
            92 -> binding.layoutMessageSent.root.visibility = View.VISIBLE
            93,94,95,98 -> {
                binding.layoutRaisedHand.root.visibility = View.VISIBLE
                // mutate gives this row its own drawable state, so the setColor calls in bind
                // recolor only this row and not others that share the resource.
                binding.layoutRaisedHand.llRaiseHandBG.background?.mutate()
            }
        }
        return MessageViewHolder(binding)
    }

    /**
     * Ids equal positions, so an entry's id changes when items are inserted or removed before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return alMessages.size
    }

    /**
     * Unknown message types map to -1.
     */
    override fun getItemViewType(position: Int): Int {
        // Codes outside 91–95 and 98 become -1, which onCreateViewHolder and bind both ignore.
        return when(alMessages[position].messageType) {
            91 -> 91
            92 -> 92
            93 -> 93
            94 -> 94
            95 -> 95
            98 -> 98
            else -> -1
        }
    }
}
