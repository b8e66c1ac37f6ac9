/*
 * Draws a student's tests on a line chart inside a RecyclerView row, creating the chart helper on
 * the first bind and reusing it for later binds of the same holder.
 */
package co.valmera.app.ui.common.userprofile.batchfilter

import android.os.Build
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.ui.common.chart.LineChartHelper
import co.lynde.uknip.R
import com.github.mikephil.charting.charts.LineChart

class PerformanceChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var lineChart: LineChart = itemView.findViewById(R.id.lcPerformance)
    private var chartHelper: LineChartHelper? = null
    private val displayedTests: ArrayList<StudentBatchTest> = ArrayList()

    fun bindTests(data: ArrayList<StudentBatchTest>) {
        // Below KitKat the chart is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return
        if (chartHelper == null) {
            chartHelper = LineChartHelper(itemView.context, lineChart)
        }

        // Chart shows at most the first 10 tests, in reverse order
        displayedTests.clear()
        val size =  if (data.size > 10) 10 else data.size
        for (i in 0 until size) {
            displayedTests.add(data[i])
        }

        if (displayedTests.size > 0) {
            // With 15 tests, tests[0] through tests[9] are copied and then reversed, so tests[9]
            // reaches the helper first.
            displayedTests.reverse()
            chartHelper?.setTests(displayedTests)
        } else
            chartHelper?.showNoData()
    }
}
