/*
 * Feeds an MPAndroidChart LineChart a single data set, replacing whatever it showed before, or
 * clears the chart to show a no-data message.
 */
package co.valmera.app.ui.common.chart

import android.content.Context
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/** Draws a student's test scores, as a percentage of the maximum marks, one point per test in order. */
class LineChartHelper(private val context: Context, private val chart: LineChart) {

    fun setTests(tests: ArrayList<StudentBatchTest>) {
        val entries = tests.mapIndexed { index, test ->
            val percent = if (test.maxMarks > 0f) (test.scoredMarks ?: 0f) * 100f / test.maxMarks else 0f
            Entry((index + 1).toFloat(), percent)
        }
        chart.data = LineData(LineDataSet(entries, "Score %"))
    }

    fun showNoData() {
        chart.clear()
        chart.setNoDataText("No tests to chart yet")
    }
}
