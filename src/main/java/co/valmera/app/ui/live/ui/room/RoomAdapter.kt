/*
 * Lists users as rows with an avatar, name, admin badge and a pair of accept/reject buttons. Every
 * bind reads the live invitation map and participant list from LiveManager's client, so button
 * visibility reflects their state at bind time and a redraw is how changes appear. Taps are
 * forwarded to a RoomListener registered through setListener. updateRooms replaces the contents in
 * place and redraws every row.
 */
package co.valmera.app.ui.live.ui.room

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.AppIds
import co.valmera.app.ui.live.LiveManager
import co.valmera.app.ui.live.models.LiveRoom
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import com.github.siyamed.shapeimageview.CircularImageView
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.RtmStatusCode.RemoteInvitationState

class RoomAdapter(private var roomList: ArrayList<LiveRoom>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned from the parent in each onCreateViewHolder; reading it before any row has been
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Nullable, so taps do nothing until setListener has been called.
     */
    private var listener: RoomListener? = null

    interface RoomListener {
        fun onAccept(invitation: RemoteInvitation)
        fun onReject(invitation: RemoteInvitation)
        fun onStartCall(callerId: String?)
    }

    fun setListener(listener: RoomListener){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return RoomViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.adapter_room_fragment,parent,
                false))
    }

    override fun getItemCount(): Int {
        return roomList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is RoomViewHolder) {
            val item = roomList[position]
            // Invitations are keyed by the row's id, so only a user with an invitation stored
            // under that id takes the invitation branch below.
            val invitation = LiveManager.instance.client.getInvitations()[item.id]
            // isAdmin is nullable; null counts as not admin.
            if(item.isAdmin == true){
                holder.adminView.visibility = View.VISIBLE
            } else {
                holder.adminView.visibility = View.GONE
            }
            ViewUtils.loadAvatar(holder.avatarView, item.imageUrl, item.name)
            holder.nameView.text = item.name
            // A user counts as online when the row's id matches the uid of any current
            // participant.
            var isUserOnline = false
            for(participant in LiveManager.instance.client.getParticipants()){
                if(item.id == participant.uid){
                    isUserOnline = true
                }
            }
            // Without an invitation the button row is hidden unless the user is online. In that
            // case only the reject button shows, and a tap on it starts a call.
            if(invitation == null){
                holder.acceptRejectLayout.visibility = View.GONE
                if(isUserOnline){
                    holder.acceptRejectLayout.visibility = View.VISIBLE
                    holder.acceptView.visibility = View.GONE
                }
            } else {
                holder.acceptRejectLayout.visibility = View.VISIBLE
                // Accepted and accept-sent show reject only; cancelled, failed and refused hide the
                // row; any other state shows both buttons.
                when {
                    invitation.state == RemoteInvitationState.REMOTE_INVITATION_STATE_ACCEPTED ||
                            invitation.state == RemoteInvitationState.REMOTE_INVITATION_STATE_ACCEPT_SENT_TO_LOCAL -> {
                        holder.acceptView.visibility = View.GONE
                    }
                    invitation.state == RemoteInvitationState.REMOTE_INVITATION_STATE_CANCELED ||
                            invitation.state == RemoteInvitationState.REMOTE_INVITATION_STATE_FAILURE ||
                            invitation.state == RemoteInvitationState.REMOTE_INVITATION_STATE_REFUSED -> {
                        holder.acceptRejectLayout.visibility = View.GONE
                    }
                    else -> {
                        holder.acceptView.visibility = View.VISIBLE
                    }
                }
            }
            // Both handlers capture the invitation read at this bind, so a later state change
            // reaches them only after the row is bound again.
            holder.acceptView.setOnClickListener {
                if(invitation == null) return@setOnClickListener
                listener?.onAccept(invitation)
            }
            // The reject button also starts calls. With no invitation and an online user it calls
            // item.id. For an accepted invitation it calls the invitation's caller; otherwise it rejects.
            holder.rejectView.setOnClickListener {
                if(invitation == null){
                    if(isUserOnline){
                        listener?.onStartCall(item.id)
                    }
                    return@setOnClickListener
                }

                // Only ACCEPTED starts a call. For example, an invitation in ACCEPT_SENT_TO_LOCAL
                // shows only the reject button, and tapping it falls through to onReject.
                if(invitation.state == RemoteInvitationState.REMOTE_INVITATION_STATE_ACCEPTED) {
                    listener?.onStartCall(invitation.callerId)
                    return@setOnClickListener
                }

                listener?.onReject(invitation)
            }
        }

    }

    /**
     * The new entries are copied into the adapter's own list, so the list given to the constructor
     * changes as well. The argument must not be that same list object, or clear() would empty it
     * before addAll.
     */
    fun updateRooms(list: ArrayList<LiveRoom>){
        roomList.clear()
        roomList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Every lookup uses !!, so a layout missing any of these ids fails as soon as the holder is
     * created.
     */
    class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView = itemView.findViewById<CircularImageView>(AppIds.ViewIds.ivImage)!!
        val nameView = itemView.findViewById<TextView>(AppIds.ViewIds.tvName)!!
        val adminView = itemView.findViewById<TextView>(AppIds.ViewIds.tvAdmin)!!
        val acceptRejectLayout = itemView.findViewById<LinearLayout>(AppIds.ViewIds.llAcceptReject)!!
        val acceptView = itemView.findViewById<ImageView>(AppIds.ViewIds.ivAccept)!!
        val rejectView = itemView.findViewById<ImageView>(AppIds.ViewIds.ivReject)!!
        val micView = itemView.findViewById<ImageView>(AppIds.ViewIds.ivMic)!!
    }
}
