/*
 * Shows a student's batch tests as a list: a header row with the test count, a line chart of the
 * tests, then one row per test. Each position is its own view type, so onCreateViewHolder picks
 * the layout and onBindViewHolder picks the data from the same index. The test list is the
 * caller's ArrayList, so clearTests empties it for the caller as well.
 */
package co.valmera.app.ui.common.userprofile.batchfilter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.Analytics
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.lynde.uknip.R

class PerformanceAdapter(
    private val context: Context?,
    private val tests: ArrayList<StudentBatchTest>,
    private val hasActions : Boolean,
    private val testsClickHandler: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var headerListener: HeaderListener? = null
    private var itemClickListener: TestClickListener? = null
    private var active: Boolean = false


    companion object

    fun setHeaderListener(headerListener: HeaderListener?) {
        this.headerListener = headerListener
    }

    fun clearTests() {
        tests.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header_perfomance_profile, parent, false)
                // The header row gets no click listener; at bind time it receives
                // testsClickHandler and the active flag instead.
                holder = StudentTestViewHolder(view,viewType,hasActions,null)

            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_graph_layout, parent, false)
                holder = PerformanceChartViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_profile_perfomance, parent, false)
                // The listener is captured when a row is created, so setItemClickListener has to
                // run before rows are created; rows built earlier keep the listener they were
                // given.
                holder = StudentTestViewHolder(view,viewType,hasActions,itemClickListener)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        // With no tests only the header is counted, so the chart and test rows never appear; with
        // 3 tests the count is 5.
        return if (tests.size == 0) tests.size + 1 else tests.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> {
                if (holder is StudentTestViewHolder) {
                    holder.bindFilter("Tests (${tests.size})",testsClickHandler,active)
                }
            }
            1 -> {
                if (holder is PerformanceChartViewHolder && tests.isNotEmpty()) {
                    holder.bindTests(tests)
                }
            }
            else -> {
                if (holder is StudentTestViewHolder && tests.size > 0) {
                    // Test rows start at position 2, so position 4 shows tests[2]. An analytics
                    // event is sent on every bind, including rebinds when a row scrolls back into
                    // view.
                    holder.bind(tests[position - 2], context)
                    holder.itemView.context.trackEvent("ProfilePerformanceItemClicked")
                }
            }
        }
    }

    // Position doubles as view type: 0 is the header, 1 the chart, the rest are tests
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun setActive(active: Boolean) {
        this.active = active
        // Only the header reads active, so only position 0 is rebound.
        notifyItemChanged(0)
    }

    fun setItemClickListener(listener: TestClickListener) {
        itemClickListener = listener
    }

    interface HeaderListener {

    }

    interface TestClickListener {
        fun onTestClicked(test: StudentBatchTest)
    }

    /**
     * Wraps the action in a one-entry map under the key ACTION before passing it to
     * Analytics.sendEvent.
     */
    private fun Context.trackEvent(action: String) {
        val map: HashMap<String, String> = HashMap()
        map["ACTION"] = action
        Analytics.sendEvent(this, map, -1)
    }
}
