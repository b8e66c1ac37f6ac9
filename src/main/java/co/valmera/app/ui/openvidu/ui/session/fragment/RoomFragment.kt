/*
 * Shows the session's participants in a vertical RecyclerView whose adapter is built from the
 * participants list of the activity-scoped LiveSessionViewModel. onCreate fetches the shared
 * RoomViewModel. onCreateView binds it, attaches the adapter and only then subscribes to the
 * SessionManager's pending-count LiveData. Each emission redraws the whole list and scrolls to the
 * last participant.
 */
package co.valmera.app.ui.openvidu.ui.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.binding.ParticipantsBinding
import co.valmera.app.ui.openvidu.ui.session.adapters.ParticipantsAdapter
import co.valmera.app.ui.openvidu.ui.session.c.SessionManager
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.openvidu.ui.session.viewmodel.RoomViewModel
import co.lynde.uknip.R

/**
 *
 * RoomFragment implementation
 *
 */
class RoomFragment : Fragment() {
    private lateinit var roomFragmentBinding: ParticipantsBinding
    private var viewCache: HashMap<*,*>? = null
    private lateinit var roomViewModel: RoomViewModel

    companion object {
        /**
         * Create new instance.
         *
         * @return RoomFragment
         */
        fun createInstance(): RoomFragment{
            return RoomFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-scoped, so this fragment shares the RoomViewModel instance with anything else
        // in the same activity that requests it.
        roomViewModel = ViewModelProvider(requireActivity()).get(RoomViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        roomFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.room_fragment, container, false)
        roomFragmentBinding.setViewModel(roomViewModel)
        roomFragmentBinding.lifecycleOwner = this
        setupRecyclerView()
        observeParticipants()
        return roomFragmentBinding.root
    }

    private fun setupRecyclerView() {
        val participantsLayoutManager = LinearLayoutManager(requireActivity())
        participantsLayoutManager.orientation = LinearLayoutManager.VERTICAL
        roomFragmentBinding.rvParticipants.layoutManager = participantsLayoutManager
        // Tells RecyclerView that its own size does not depend on the adapter contents, so item
        // changes need not relayout the list itself.
        roomFragmentBinding.rvParticipants.setHasFixedSize(true)
        roomFragmentBinding.rvParticipants.adapter = ParticipantsAdapter(ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java).getParticipants())
    }

    private fun observeParticipants() {
        // The session manager must already be set on the LiveSessionViewModel, because a null
        // value throws here when the view is created.
        val sessionManager: SessionManager = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java).sessionManager!!
        // The emitted count itself is ignored: any emission triggers notifyDataSetChanged, which
        // rebinds every row, and then a scroll to index sessionManager.getParticipants().size - 1.
        sessionManager.getPendingCount().observe(viewLifecycleOwner, Observer {
            if (isAdded) {
                requireActivity().runOnUiThread {
                    val rvChat: RecyclerView = roomFragmentBinding.rvParticipants
                    val adapter = rvChat.adapter
                    adapter?.notifyDataSetChanged()
                    rvChat.scrollToPosition(sessionManager.getParticipants().size - 1)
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
