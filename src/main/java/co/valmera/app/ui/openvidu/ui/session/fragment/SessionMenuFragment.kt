/*
 * Shows the live-session menu as a tab bar and swaps the content below it by calling
 * LiveSessionViewModel.showFragment with the chosen tab index. onCreate reads the starting tab
 * index from the arguments, and onCreateView inflates the binding, builds the tabs and shows that
 * content. For userType 0 it also observes the participant count so the Room title can show it.
 * The selection listener and updateTabStyles share selectedTabView and tabPosition: each selection
 * first greys the previous tab, then gives the new one its active icon and black text.
 */
package co.valmera.app.ui.openvidu.ui.session.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.binding.SessionMenuBinding
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import co.valmera.app.ui.openvidu.ui.session.viewmodel.SessionMenuViewModel
import co.lynde.uknip.R
import com.google.android.material.tabs.TabLayout

class SessionMenuFragment : Fragment() {

    /**
     * Internal so RoomTabTitleUpdater can reach tabLayout through the fragment.
     */
    internal lateinit var binding: SessionMenuBinding
    private lateinit var menuViewModel: SessionMenuViewModel
    /**
     * Index 1 is read by RoomTabTitleUpdater; for userType 1 this becomes a one-element array.
     */
    internal var tabNames: Array<String> = arrayOf<String>("Chat", "Room", "Settings")
    /**
     * Matches tabNames by index; only the first icon is active because tab 0 starts selected.
     */
    private var tabIcons = arrayOf(R.drawable.ic_chat_active, R.drawable.ic_room_inactive, 
R.drawable.ic_settings_inactive)
    /**
     * Starting tab index, also used as the first content index passed to showFragment.
     */
    private var fragmentId = 0
    /**
     * Along with tabPosition, records the last selected tab so updateTabStyles can restore its
     * inactive look.
     */
    private var selectedTabView: TextView? = null
    private var tabPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance; without them the !! throws.
        fragmentId = arguments?.getInt("FRAGMENT_ID")!!
        // Scoped to the activity, so it is the same instance other fragments of that activity get.
        menuViewModel = ViewModelProvider(requireActivity()).get(SessionMenuViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.session_menu_fragment, container,
            false)
        binding.setPresenter(menuViewModel)
        binding.lifecycleOwner = this
        // Needs binding to be assigned first, because it adds tabs to binding.tabLayout.
        setupTabs()

        val viewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
        viewModel.showFragment(requireActivity().supportFragmentManager, R.id
            .fragmentContainerSessionMenu, fragmentId, 0)

        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Only userType 0 gets the Room tab at index 1, which the title updater writes to;
        // userType 1 has a single Chat tab.
        if (LiveSessionActivity.userType == 0)
            observeUnreadCounts()
        return binding.root
    }

    private fun setupTabs() {

        if (LiveSessionActivity.userType == 1) {
            tabIcons = arrayOf(R.drawable.ic_chat_active)
            tabNames = arrayOf<String>("Chat")
        }

        // The local binding shadows the field, so the field is written as this.binding below.
        tabNames.forEachIndexed { index, s ->
            val binding = LayoutInflater.from(requireActivity()).inflate(R.layout
                    .custom_tab_layout, null) as
                    LinearLayout
            val textView = binding.findViewById<View>(R.id.tabName) as TextView
            textView.text = s
            textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[index], 0, 0)

            this.binding.tabLayout.addTab(this.binding.tabLayout.newTab())
            // addTab appends, so the new tab is found at index; the TextView, not the
            // LinearLayout, becomes the custom view.
            this.binding.tabLayout.getTabAt(index)?.customView = textView

            // The first added tab is selected by default, so only it starts with black text.
            if (index == 0) {
                // Context.getColor needs API 23; older versions go through ContextCompat.
                if (Build.VERSION.SDK_INT >= 23) {
                    textView.setTextColor(requireActivity().getColor(android.R.color.black))
                } else {
                    textView.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
                }
            }
        }

        // Records tab 0 as the current selection so the first real selection greys it; the cast
        // throws if no custom view is found.
        selectedTabView =
            binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)?.customView?.findViewById<View>(R.id.tabName) as TextView

        this.binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyles()
                var textView: TextView? = null
                // index is reused: first the tab position, then the active drawable, or -1 for
                // positions above 2 (position 1 gives ic_room_active).
                var index = tab.position

                // Map the tab position to its active icon
                when (index) {
                    0 -> index = R.drawable.ic_chat_active
                    1 -> index = R.drawable.ic_room_active
                    2 -> index = R.drawable.ic_settings_active
                    else -> index = -1
                }
                // For -1 textView stays null, so the colour calls are skipped and selectedTabView
                // becomes null, which makes the next updateTabStyles return early.
                if (index != -1) {
                    textView = tab.customView?.findViewById<View>(R.id.tabName) as TextView
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, index, 0, 0)
                }

                if (Build.VERSION.SDK_INT >= 23) {
                    textView?.setTextColor(requireActivity().getColor(android.R.color.black))
                } else {
                    textView?.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
                }

                val viewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class
                    .java)
                // Content index equals tab position, so tab 2 shows content 2.
                viewModel.showFragment(requireActivity().supportFragmentManager, R.id
                    .fragmentContainerSessionMenu, tab.position, 0)
                selectedTabView = textView
                tabPosition = tab.position
            }
        })
        // Tab 0 is already selected, and selecting it again would only reselect it. The listener
        // is added first, so for example fragmentId 2 runs onTabSelected, which greys Chat and
        // activates Settings.
        if (fragmentId > 0)
            binding.tabLayout.getTabAt(fragmentId)?.select()
    }

    private fun observeUnreadCounts() {
        // Throws if sessionManager is null.
        val viewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
        // The fragment's view is the lifecycle owner, so updates stop when the view is
        // destroyed.
        viewModel.sessionManager!!.getParticipantCount().observe(
            viewLifecycleOwner,
            UnreadObserver(this@SessionMenuFragment)
        )
    }

    // Restores the inactive look of the previously selected tab; the room tab is matched
    // by position because its title may carry a count.
    private fun updateTabStyles() {
        if (selectedTabView == null)
            return
        selectedTabView!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGray))
        // Other tabs are matched by their text; text outside the three names still turns grey but
        // keeps its icon.
        val type = if (tabPosition == 1) "Room" else selectedTabView?.text.toString()
        when (type) {
            "Chat" -> {
                selectedTabView?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                    .ic_chat_inactive, 0, 0)
            }
            "Room" -> {
                selectedTabView?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                    .ic_room_inactive, 0, 0)
            }
            "Settings" -> {
                selectedTabView?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                    .ic_settings_inactive, 0, 0)
            }
        }
    }

    companion object {
        /**
         * The index is read back in onCreate and used as the tab selected at start.
         */
        fun newInstance(fragmentId: Int): SessionMenuFragment {
            val args = Bundle()
            val fragment = SessionMenuFragment()
            args.putInt("FRAGMENT_ID", fragmentId)
            fragment.arguments = args
            return fragment
        }
    }
}
