/*
 * Shows a profile tab's sub-tabs as pages of a ViewPager with a TabLayout, one PerformanceFragment
 * per sub-tab. newInstance puts the metadata and parent tab into the arguments. setUp registers a
 * page listener and builds the pages when the fragment is visible and not yet loaded. loadData
 * builds the pager, marks the fragment loaded and then loads the page currently shown; because it
 * calls requireView, it only works once the view exists.
 */
package co.valmera.app.ui.common.userprofile.performance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import co.valmera.app.AppIds
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.userprofile.base.BaseProfileFragment
import co.valmera.app.ui.common.userprofile.batchfilter.PerformanceFragment
import co.valmera.app.ui.common.utils.adapter.DynamicStorePagerAdapter
import co.lynde.uknip.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

class ProfilePerformanceFragment : BaseProfileFragment() {


    companion object {

        /**
         * A companion-object field is shared by every instance of this fragment, so each loadData
         * call replaces the adapter for all of them.
         */
        private var pagerAdapter: DynamicStorePagerAdapter? = null

        fun newInstance(metaData: MetaData?,tab: Tab): ProfilePerformanceFragment {
            val args = Bundle().apply {
                putParcelable(BaseProfileFragment.ArgumentKeys.metaDataKey, metaData)
                putParcelable(BaseProfileFragment.ArgumentKeys.tabKey, tab)
            }
            return ProfilePerformanceFragment().apply { arguments = args }
        }
    }

    override fun setUp(view: View) {
        view.findViewById<ViewPager>(AppIds.ViewIds.viewPagerPerformanceTabs).apply {
            addOnPageChangeListener(PageChangeListener())
        }
        // Tabs are built only while the fragment is visible and not yet loaded;
        // setDataLoaded(true) later in loadData stops a second build.
        if (isVisibleToUser && !isDataLoaded())
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_student_performance, container, false)
    }

    override fun loadData() {
        // Missing arguments or a missing tab make this cast throw rather than yield null.
        val parentTab = arguments?.getParcelable<Tab>(BaseProfileFragment.ArgumentKeys.tabKey) as Tab
        pagerAdapter = DynamicStorePagerAdapter(childFragmentManager)

        // If the parent tab has no sub-tabs, nothing is built and the fragment is not marked
        // loaded, so a later setUp can try again.
        parentTab.subTabs?.let { tabs ->

            for (tab in tabs) {

                // Reuse a fragment the fragment manager still holds for this tab, if any
                var fragment = DynamicStorePagerAdapter.findFragmentByTag(
                    childFragmentManager,
                    requireView().findViewById<ViewPager>(AppIds.ViewIds.viewPagerPerformanceTabs).id,
                    pagerAdapter!!.getFragmentTag(tab.name)
                ) as PerformanceFragment?

                if(fragment == null) {
                    // A new page receives the parent tab as well as its own sub-tab.
                    fragment = PerformanceFragment.newInstance(getMetaData(), parentTab,tab)
                }

                pagerAdapter?.addFragment(fragment,tab.name)
            }

            requireView().findViewById<ViewPager>(AppIds.ViewIds.viewPagerPerformanceTabs).apply {
                adapter = pagerAdapter
            }
            if (tabs.size == 1) {
                // A single sub-tab needs no tab strip, so its container is hidden.
                requireView().findViewById<MaterialCardView>(AppIds.ViewIds.cvTabContainer).visibility =
                    View.GONE
            }
            requireView().findViewById<TabLayout>(AppIds.ViewIds.tabs).setupWithViewPager(
                requireView().findViewById(AppIds.ViewIds.viewPagerPerformanceTabs)
            )

            setDataLoaded(true)

            pagerAdapter?.let {
                if (pagerAdapter!!.count > 0) {
                    // Only the page at the pager's current item is loaded here, and only if it
                    // reports not loaded; this method loads none of the other pages.
                    val currentFragment = pagerAdapter?.getItem(
                        requireView().findViewById<ViewPager>(AppIds.ViewIds.viewPagerPerformanceTabs).currentItem
                    ) as BaseFragment?
                    if (currentFragment != null && !currentFragment.isDataLoaded()) currentFragment.loadData()
                }
            }
        }
    }

}
