/*
 * Renders store footer sections, each a header, an optional view-all link and a horizontal strip
 * of course cards drawn by CourseCardAdapter. Sections load lazily: binding a section whose list
 * is not loaded asks CourseFooterListener.loadCourseList for it, and the host answers by calling
 * updateCourseList, which fills the section, marks it loaded and redraws. Card taps come back
 * through this adapter's onCourseClicked and go on to the footer listener.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.AppIds.ViewIds
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseFooterModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R

class CourseFooterAdapter(
    private val list: ArrayList<CourseFooterModel>,
    private val footerListener: CourseFooterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CourseCardAdapter.CourseClickListener {

    // Shared between the nested horizontal course lists
    private val sharedViewPool = RecyclerView.RecycledViewPool()

    interface CourseFooterListener {
        fun loadCourseList(position: Int, url: String?)
        fun onCourseClicked(course: CourseBaseModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_store_footer, parent, false)
        return FooterViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val footerHolder = holder as FooterViewHolder

        println(list[position].title)
        // Each bind builds a new layout manager and card adapter for the strip; a prefetch count
        // of 4 lets the strip prepare its first cards before it scrolls into view.
        footerHolder.courseList.layoutManager = LinearLayoutManager(
            footerHolder.courseList.context,
            LinearLayoutManager.HORIZONTAL,
            false
        ).apply {
            initialPrefetchItemCount = 4
        }
        val courseCardAdapter = CourseCardAdapter(holder.itemView.context, list[position].list, this)
        footerHolder.courseList.adapter = courseCardAdapter
        footerHolder.courseList.setRecycledViewPool(sharedViewPool)

        // View all shows only for a loaded section with a deeplink and more courses than
        // limitingFactor; with limitingFactor 5, six courses show it and five hide it. Empty link
        // text falls back to View All.
        if (list[position].viewAll != null && list[position].isListLoaded) {
            if (list[position].viewAll?.deeplink != null && list[position].list.size > list[position].limitingFactor) {
                footerHolder.viewAllText.visibility = View.VISIBLE
                footerHolder.viewAllText.text = if (!TextUtils.isEmpty(list[position].viewAll?.text)) list[position].viewAll?.text else "View All"
            } else {
                footerHolder.viewAllText.visibility = View.GONE
            }
        } else {
            footerHolder.viewAllText.visibility = View.GONE
        }

        footerHolder.viewAllText.setOnClickListener {
            if (list[position].viewAll?.deeplink != null) {
                list[position].viewAll?.deeplink?.let { deeplink ->
                    DeeplinkHandler.openDeeplink(holder.itemView.context, deeplink)
                }
            }
        }

        // Every bind of an unloaded section repeats this request, until updateCourseList marks it
        // loaded.
        if (!list[position].isListLoaded) {
            footerListener.loadCourseList(position, list[position].url)
        }

        footerHolder.headerText.apply {
            text = list[position].title
            visibility = View.VISIBLE
        }
        // A section with no courses, such as one still loading, is hidden but keeps its place in
        // the list.
        holder.itemView.visibility = if (list[position].list.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onCourseClicked(course: CourseBaseModel) {
        footerListener.onCourseClicked(course)
    }

    /**
     * A response with null courses changes nothing, so the section stays unloaded and is requested
     * again on its next bind.
     */
    fun updateCourseList(position: Int, courseList: CourseListModel.CourseList) {
        if (courseList.courses != null) {
            list[position].isListLoaded = true
            list[position].list.clear()
            list[position].list.addAll(courseList.courses!!)
            notifyDataSetChanged()
        }
    }

    /**
     * Clears and refills the list passed in at construction, so the caller's list object is
     * changed too.
     */
    fun replaceCards(cardData: ArrayList<CourseFooterModel>) {
        list.clear()
        list.addAll(cardData)
        notifyDataSetChanged()
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerText: TextView = itemView.findViewById(ViewIds.tv_header)
        val viewAllText: TextView = itemView.findViewById(ViewIds.tv_view_all)
        val courseList: RecyclerView = itemView.findViewById(ViewIds.rv_course)
    }
}
