/*
 * Feeds a ViewPager pages in the order they are added, holding each fragment and its title in two
 * index-aligned lists. Item ids are derived from titles, not positions, which ties the tag
 * FragmentPagerAdapter stores a fragment under to its title.
 */
package co.valmera.app.ui.common.utils.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages named by a title. A page's item id comes from its lowercased title, so the fragment a
 * ViewPager keeps for a title can be found again after recreation ([getFragmentTag] +
 * [findFragmentByTag]) before pages are added.
 */
@Suppress("DEPRECATION")
class DynamicStorePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String?>()

    companion object {
        /** The fragment a ViewPager with id [viewPagerId] holds under [tag] (from [getFragmentTag]), if any. */
        fun findFragmentByTag(fragmentManager: FragmentManager, viewPagerId: Int, tag: String?): Fragment? =
            fragmentManager.findFragmentByTag("android:switcher:$viewPagerId:$tag")

        // A null title hashes like an empty one, and titles that differ only in case share an id,
        // for example Info and INFO.
        private fun idOf(title: String?): Long = (title?.lowercase() ?: "").hashCode().toLong()
    }

    /**
     * Adds to both lists together so their indexes stay aligned.
     */
    fun addFragment(fragment: Fragment, title: String?) {
        fragments.add(fragment)
        titles.add(title)
        notifyDataSetChanged()
    }

    /** The tag part naming the page for [title]. */
    fun getFragmentTag(title: String?): String = idOf(title).toString()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getItemId(position: Int): Long = idOf(titles[position])

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
