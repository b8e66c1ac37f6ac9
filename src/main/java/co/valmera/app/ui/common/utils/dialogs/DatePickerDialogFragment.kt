/*
 * Wraps the platform DatePickerDialog. The setters store the start date, bounds, title and
 * listener in fields, and onCreateDialog reads them, so they must be set before the dialog is
 * shown. The picked date goes to the listener with a 0-based month, as the platform gives it.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import co.valmera.app.ui.common.utils.listeners.OnDateSetListener
import java.util.Calendar

/** A date picker with a title, a start date and optional bounds; reports the picked date to its listener. */
class DatePickerDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "DatePickerDialogFragment"
    }

    private var title: String? = null
    /**
     * Defaults to today, read when the fragment is constructed.
     */
    private var year = Calendar.getInstance().get(Calendar.YEAR)
    private var month = Calendar.getInstance().get(Calendar.MONTH)
    private var day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    /**
     * Epoch milliseconds; null leaves the picker's own bound.
     */
    private var minDate: Long? = null
    private var maxDate: Long? = null
    private var listener: OnDateSetListener? = null

    fun setTitle(title: String) {
        this.title = title
    }

    /** The date shown first (month 0-based). */
    fun setDate(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
    }

    fun setMinDate(millis: Long) {
        minDate = millis
    }

    fun setMaxDate(millis: Long) {
        maxDate = millis
    }

    fun setListener(listener: OnDateSetListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fields are not kept in saved state, so a recreated dialog starts from today with no
        // bounds and no listener.
        val dialog = DatePickerDialog(requireContext(), { _, y, m, d -> listener?.onDateSet(y, m, d) }, year, month, day)
        minDate?.let { dialog.datePicker.minDate = it }
        maxDate?.let { dialog.datePicker.maxDate = it }
        title?.let { dialog.setTitle(it) }
        return dialog
    }
}
