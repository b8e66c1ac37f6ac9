/*
 * Shows two sound switches, one for raised hands and one for chat replies, with starting states
 * taken from the fragment arguments. Each tap reports the switch's new state through the static
 * LiveSessionViewModel.onEventReceived callback. onAttach reads the arguments before onCreateView
 * builds the switches from them. For userType 1 the raise-hand group is hidden.
 */
package co.valmera.app.ui.openvidu.ui.session.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.binding.RaiseHandBinding
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.openvidu.ui.session.viewmodel.SettingsViewModel
import co.lynde.uknip.R

class SettingsFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: RaiseHandBinding
    private lateinit var viewModel: SettingsViewModel
    /**
     * Both flags stay true when the fragment has no arguments.
     */
    private var handRaisedSoundAllowed: Boolean = true
    private var chatSoundAllowed : Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // Bundle.getBoolean returns false if the key is absent but arguments exist.
            handRaisedSoundAllowed = it.getBoolean("isHandRaisedSoundAllowed")
        }
        arguments?.let {
            chatSoundAllowed = it.getBoolean("isChatSoundAllowed")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(SettingsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_fragment, container, false)
        binding.setSessionActions(viewModel)
        binding.lifecycleOwner = this
        // Runs after binding is set, because it writes to the switches.
        initSwitches()
        return binding.root
    }

    private fun initSwitches() {
        // Only the group is hidden; its switch is still set and gets a listener.
        if (LiveSessionActivity.userType == 1)
            binding.groupRaiseHand.visibility = View.GONE
        binding.switchHandRaise.isChecked = handRaisedSoundAllowed
        binding.switchRepliesChat.isChecked = chatSoundAllowed
        binding.switchHandRaise.setOnClickListener(this)
        binding.switchRepliesChat.setOnClickListener(this)
    }

    companion object {
        /**
         * Note the order: the first parameter is the chat flag and the second is the hand-raise
         * flag.
         */
        fun newInstance(isChatSound: Boolean, isAllowed: Boolean): SettingsFragment {
            val args = Bundle()
            val fragment = SettingsFragment()
            args.putBoolean("isHandRaisedSoundAllowed", isAllowed)
            args.putBoolean("isChatSoundAllowed", isChatSound)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onClick(view: View?) {
        // Throws if view is null; one listener serves both switches, told apart by id.
        when (view!!.id) {

            R.id.switchHandRaise -> {
                // isChecked already holds the toggled state when the click listener runs. Nothing
                // is sent while onEventReceived is null.
                LiveSessionViewModel.onEventReceived?.invoke(
                    0,
                    103,
                    "",
                    binding.switchHandRaise.isChecked
                )
            }

            R.id.switchRepliesChat -> {
                // Same call shape as the hand-raise switch, with 98 in place of 103.
                LiveSessionViewModel.onEventReceived?.invoke(
                    0,
                    98,
                    "",
                    binding.switchRepliesChat.isChecked
                )
            }
        }
    }
}
