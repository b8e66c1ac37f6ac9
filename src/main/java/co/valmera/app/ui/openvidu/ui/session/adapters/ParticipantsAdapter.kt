/*
 * Lists room participants with an admin label and mic allow and deny icons, and reports the user's
 * choices through LiveSessionViewModel.onParticipantChanged. onBindViewHolder sets the icons from
 * each participant's isHandRaiseRequested and requestStatus. The allow and deny clicks change the
 * views and then invoke the callback with the connection id, the position and a status code. One
 * callInProgress flag, shared by all rows of this adapter, marks that someone is speaking; while
 * it is set, a non-host's allow click shows a toast instead.
 */
package co.valmera.app.ui.openvidu.ui.session.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.binding.ParticipantItemBinding
import co.valmera.app.data.model.openvidu.models.RoomParticipants
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import co.lynde.uknip.R

class ParticipantsAdapter(private val alRoomParticipants: ArrayList<RoomParticipants>) : RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder>() {

    /**
     * getParticipantView exposes the binding so the adapter can set icon visibility and listeners
     * outside bind.
     */
    class ParticipantViewHolder(private val participantView : ParticipantItemBinding) : RecyclerView.ViewHolder(participantView.root) {
        fun bind(participants: RoomParticipants){
         participantView.setName(participants.name)
         participantView.setImage(participants.participantImage)
        }
        fun getParticipantView(): ParticipantItemBinding {
            return participantView
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return alRoomParticipants.size
    }

    /**
     * Becomes true when a row is bound with status 152 or allowed, and becomes false only when a
     * speaker is denied (status 97); rebinding never clears it.
     */
    private var callInProgress = false
    /**
     * Set from the parent in onCreateViewHolder and used for the toast; it is null until the first
     * holder is created.
     */
    var context: Context? = null
        private set

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ParticipantViewHolder {
        val binding: ParticipantItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.rv_room_layout, parent, false)
        context = parent.context
        return ParticipantViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        val participant = alRoomParticipants[position]
        holder.bind(alRoomParticipants[position])
        if (participant.userType == 0){
            holder.getParticipantView().tvAdmin.visibility = View.VISIBLE
        }else{
            holder.getParticipantView().tvAdmin.visibility = View.GONE
        }
        // Every branch sets all three views, so a recycled holder keeps no visibility from an
        // earlier participant.
        if(participant.isHandRaiseRequested){
            // 152: request accepted, participant is speaking
            if(participant.requestStatus == 152){
                callInProgress = true
                holder.getParticipantView().ivMicAllow.visibility = View.GONE
                holder.getParticipantView().ivMicDeny.visibility = View.VISIBLE
                holder.getParticipantView().tvParticipantStatus.visibility = View.VISIBLE
                holder.getParticipantView().setSubtitle(
                    holder.getParticipantView().root.context.resources.getString(R.string.is_speaking))
            }else{
                // Any status other than 152 on a raised hand is shown as a pending request, with
                // both icons.
                holder.getParticipantView().ivMicAllow.visibility = View.VISIBLE
                holder.getParticipantView().ivMicDeny.visibility = View.VISIBLE
                holder.getParticipantView().tvParticipantStatus.visibility = View.VISIBLE
                holder.getParticipantView().setSubtitle(
                    holder.getParticipantView().root.context.resources.getString(R.string.requesting_to_speak))
            }
        }else{
            holder.getParticipantView().ivMicAllow.visibility = View.GONE
            holder.getParticipantView().ivMicDeny.visibility = View.GONE
            holder.getParticipantView().tvParticipantStatus.visibility = View.INVISIBLE
        }
        holder.getParticipantView().ivMicAllow.setOnClickListener {
            // Hosts always get through; for example, a host clicking while callInProgress is true
            // still allows the participant.
            if(!LiveSessionActivity.isHost() && callInProgress){
                Toast.makeText(context,"Call already in progress. Only one participant is allowed at a time",
                    Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            else {
                callInProgress = true
                holder.getParticipantView().ivMicAllow.visibility = View.GONE
                holder.getParticipantView().ivMicDeny.visibility = View.VISIBLE
                holder.getParticipantView().tvParticipantStatus.visibility = View.VISIBLE
                holder.getParticipantView().setSubtitle(
                    holder.getParticipantView().root.context.resources.getString(R.string.is_speaking))
                                // Writing 152 into the list entry makes a later rebind take the
                                // speaking branch above; position here is the one captured when
                                // this row was bound.
                                alRoomParticipants[position].requestStatus = 152
                                alRoomParticipants[position].isMuted = false
                                // The callback runs only when connectionID is non-null and a
                                // callback is set; true marks an allow, and -1 is passed as the
                                // status.
                                participant.connectionID?.let {
                                    LiveSessionViewModel.onParticipantChanged
                                        ?.invoke(true, it, position, -1)
                                }
            }
        }
        holder.getParticipantView().ivMicDeny.setOnClickListener {
           // 96: pending request rejected, 97: speaking participant stopped
           val status = if(holder.getParticipantView().ivMicAllow.visibility == View.VISIBLE){
              96
           }else{
               97
           }
            // Unlike the allow path, the list entry is not changed here, so a rebind draws the row
            // again from its stored fields.
            holder.getParticipantView().ivMicAllow.visibility = View.GONE
            holder.getParticipantView().ivMicDeny.visibility = View.GONE
            holder.getParticipantView().tvParticipantStatus.visibility = View.INVISIBLE
            participant.connectionID?.let {
                LiveSessionViewModel.onParticipantChanged?.invoke(false, it, position, status)
            }
            // Only stopping a speaker frees the single-speaker slot; rejecting a pending request
            // leaves callInProgress unchanged.
            if(status == 97){
                callInProgress = false
            }
        }
    }
}
