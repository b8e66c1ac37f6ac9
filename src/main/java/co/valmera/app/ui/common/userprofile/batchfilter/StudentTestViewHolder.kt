/*
 * Binds one row of a RecyclerView list of student tests, either as a filter header through
 * bindFilter or as a test card through bind. The header hands taps to a caller lambda together
 * with the row's position. The card fills in the name, author, batch or course, a timing line and
 * marks from a StudentBatchTest. courseMode chooses between showing the course with no timings and
 * showing the batch with timings and a type badge. Views are looked up by id on every bind, and
 * card taps go to the optional PerformanceAdapter.TestClickListener.
 */
package co.valmera.app.ui.common.userprofile.batchfilter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.StringUtils
import co.lynde.uknip.R
import java.util.Locale

class StudentTestViewHolder(
    private val rootView: View,
    private val viewType: Int,
    private val courseMode: Boolean,
    private val listener: PerformanceAdapter.TestClickListener?

) : RecyclerView.ViewHolder(rootView) {

    /**
     * adapterPosition is read when the tap happens, so it reflects moves made since binding, and
     * it is RecyclerView.NO_POSITION if the row is being removed.
     */
    fun bindFilter(title: String, clickListener: (Int) -> Unit, showDot: Boolean) {
        val llFilter = rootView.findViewById<RelativeLayout>(R.id.ll_filter)
        val tvTestsCount = rootView.findViewById<AppCompatTextView>(R.id.testsCount)
        val ivDot = rootView.findViewById<ImageView>(R.id.iv_dot)

        tvTestsCount.text = title

        ivDot.visibility = if (showDot) View.VISIBLE else View.GONE

        llFilter.setOnClickListener {
            clickListener.invoke(adapterPosition)
        }
    }

    fun bind(test: StudentBatchTest, context: Context?) {
        itemView.setOnClickListener {
            listener?.onTestClicked(test)
        }
        val name = rootView.findViewById<AppCompatTextView>(R.id.name)
        val createdByName = rootView.findViewById<AppCompatTextView>(R.id.createdByName)
        val bullet = rootView.findViewById<View>(R.id.bullet)
        val testType = rootView.findViewById<AppCompatTextView>(R.id.testType)
        val testTypeOffline = rootView.findViewById<AppCompatTextView>(R.id.testTypeOffline)
        val testTypePractice = rootView.findViewById<AppCompatTextView>(R.id.testTypePractice)
        val marks = rootView.findViewById<AppCompatTextView>(R.id.marks)
        val batchName = rootView.findViewById<AppCompatTextView>(R.id.batchName)
        val llTimings = rootView.findViewById<LinearLayout>(R.id.ll_timings)
        val tvTimings = rootView.findViewById<AppCompatTextView>(R.id.tv_timings)

        name.text = test.testName
        // TextUtils.isEmpty treats null as empty. The else branch clears the text so a recycled
        // card does not keep the previous tutor's name.
        if (!TextUtils.isEmpty(test.tutorName)) {
            createdByName.text = "by ${test.tutorName}"
        } else {
            createdByName.text = ""
        }

        // In course mode the course name takes the batch name's place and the bullet and timing
        // row are hidden.
        if (courseMode) {
            if (!TextUtils.isEmpty(test.courseName)) {
                batchName.text = test.courseName
            } else {
                batchName.text = ""
            }
            bullet.visibility = View.GONE
            llTimings.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(test.batchName)) {
                bullet.visibility = View.VISIBLE
                batchName.text = test.batchName
            } else {
                bullet.visibility = View.GONE
                batchName.text = ""
            }

            llTimings.visibility = View.VISIBLE

            // Online tests of the CLP_CMS kind show "start - end" through the GMT formatter. Other
            // online tests show only the end time through the local formatter, and all other types
            // show the start time. Exactly one of the three badges is made visible to match the
            // type.
            if (test.testType == AppConstants.TestType.Online.value) {
                if (test.onlineTestType == AppConstants.OnlineTestType.CLP_CMS.value) {
                    tvTimings.text = String.format(
                        Locale.ENGLISH, "%s - %s",
                        formatDateGmt(test.startTime, context),
                        formatDateGmt(test.endTime, context)
                    )
                } else {
                    tvTimings.text = String.format(
                        Locale.ENGLISH, "%s %s",
                       "Ends at ",
                        formatDateLocal(test.endTime, context)
                    )
                }
                testType.visibility = View.VISIBLE
                testTypeOffline.visibility = View.GONE
                testTypePractice.visibility = View.GONE

            } else if (test.testType == AppConstants.TestType.Practice.value) {
                tvTimings.text = String.format(
                    Locale.ENGLISH, "%s %s", "Starts at ", formatDateLocal(
                        test.startTime,
                        context
                    )
                )
                testType.visibility = View.GONE
                testTypeOffline.visibility = View.GONE
                testTypePractice.visibility = View.VISIBLE
            } else {
                tvTimings.text = String.format(
                    Locale.ENGLISH, "%s %s", "Starts at ", formatDateLocal(
                        test.startTime,
                        context
                    )
                )
                testType.visibility = View.GONE
                testTypePractice.visibility = View.GONE
                testTypeOffline.visibility = View.VISIBLE
            }
        }
        marks.setTextColor(Color.BLACK)

        // A null score is written back into the test object as 0, so the card shows 0.00 and the
        // model itself is changed.
        if (test.scoredMarks == null) test.scoredMarks = 0f
        // The scored part is bold, both numbers have two decimals, and the device locale's decimal
        // separator is used. A score of 7.5 out of 10 shows as bold 7.50 followed by /10.00.
        marks.text = Html.fromHtml(
            String.format(
                Locale.getDefault(),
                "<b>%.2f</b>/%.2f",
                test.scoredMarks,
                test.maxMarks
            )
        )
    }

    /**
     * Both helpers take the input pattern from R.string.date_format_Z_gmt, or null when context is
     * null, and share the same output pattern. They differ only in which StringUtils method does
     * the conversion.
     */
    private fun formatDateGmt(
        date: String?, context: Context?
    ): String {
        return StringUtils.formatGmtDate(
            date,
            context?.getString(R.string.date_format_Z_gmt),
            "MMM dd yyyy, hh:mm aa"
        )
    }

    private fun formatDateLocal(
        date: String?, context: Context?
    ): String {
        return StringUtils.convertDateFormat(
            date,
            context?.getString(R.string.date_format_Z_gmt),
            "MMM dd yyyy, hh:mm aa"
        )
    }
}
