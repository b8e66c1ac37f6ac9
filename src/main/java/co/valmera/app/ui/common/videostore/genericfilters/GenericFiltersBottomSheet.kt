/*
 * Presents a fully expanded bottom sheet of filter groups, which the user edits in this sheet's
 * own list; the groups reach FiltersListener only when Apply is pressed. updateFilters fills that
 * list, and onResume pushes it into FilterGroupAdapter. A group's See all opens AllFiltersActivity
 * for a result, and onActivityResult merges the returned selections into that group's entries and
 * selection map before refreshing its row. Closing the sheet passes nothing back.
 */
package co.valmera.app.ui.common.videostore.genericfilters

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GenericFiltersBottomSheet : BottomSheetDialogFragment() {

    /**
     * updateFilters replaces this list wholesale; the adapter, the clear handler and the result
     * handler all work on its groups.
     */
    var filters = ArrayList<FilterGroup>()
        private set
    var filtersListener: FiltersListener? = null

    private var closeButton: ImageView? = null
    private var filtersRecyclerView: RecyclerView? = null
    private var applyButton: Button? = null
    private var clearFiltersView: TextView? = null
    /**
     * Created in onViewCreated, so it is null before the view exists.
     */
    var filtersAdapter: FilterGroupAdapter? = null
        private set


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_generic_filters_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filtersRecyclerView = view.findViewById(R.id.rvGenericFilters)
        // Turns off nested scrolling for the list, so its scrolls are not passed up to the
        // enclosing sheet as nested scrolls.
        filtersRecyclerView?.let { ViewCompat.setNestedScrollingEnabled(it, false) }
        filtersAdapter = FilterGroupAdapter(object : FilterGroupAdapter.OnFilterGroupListener {
            override fun onSeeAllClicked(position: Int, model: FilterGroup) {
                // The group's id, title, type, current selections and row position are sent so the
                // result can be matched back to the same row. 1234 is the request code that
                // onActivityResult checks.
                val intent = Intent(requireContext(), AllFiltersActivity::class.java)
                intent.apply {
                    putExtra("EXTRA_TYPE_ID", model.typeId)
                    putExtra("EXTRA_TITLE", model.name)
                    putExtra("EXTRA_TYPE", model.type)
                    putExtra("SELECTED_IDS", model.selectedItems)
                    putExtra("POSITION", position)
                }
                startActivityForResult(intent, 1234)
            }

            override fun onClearClicked() {}
        })
        filtersRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        filtersRecyclerView?.adapter = filtersAdapter
        // The dialog already exists by onViewCreated, so the listener that expands the sheet is
        // attached before it shows.
        dialog?.setOnShowListener(BottomSheetShowListener)
        applyButton = view.findViewById(R.id.btn_apply_filter)
        applyButton?.setOnClickListener {
            // Apply hands over this sheet's own list, while the close button below dismisses
            // without calling the listener.
            filtersListener?.setFilters(filters)
            dismiss()
        }
        closeButton = view.findViewById(R.id.close)
        closeButton?.setOnClickListener {
            dismiss()
        }
        clearFiltersView = view.findViewById(R.id.clear_filters)
        // Clearing only resets this sheet's groups: a range selects its whole bounds again and all
        // selections empty. The caller sees this only after Apply.
        clearFiltersView?.setOnClickListener {
            filters.forEach { filter ->
                if (filter.type.equals("range", ignoreCase = true)) {
                    filter.selectedMin = filter.min
                    filter.selectedMax = filter.max
                    // A range entry stores its bounds as a "min,max" name: min 0 and max 500 give
                    // "0,500".
                    filter.list?.forEach { it.name = "${filter.min},${filter.max}" }
                }
                filter.selectedItems.clear()
            }
            filtersAdapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from AllFiltersActivity, so the adapter is
        // given the current groups each time.
        filtersAdapter?.replaceGroups(filters)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1234 that carries data changes anything; a cancel
        // leaves the group as it was.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK && data != null) {
            val position = data.getIntExtra("POSITION", -1)
            if (data.getSerializableExtra("SELECTED_IDS") != null && data.getSerializableExtra(
                    "SELECTED_IDS"
                ) is HashMap<*, *>
            ) {
                // The returned map replaces the group's selection entirely instead of adding to
                // it.
                filters[position].selectedItems.clear()
                val hashMap = data.getSerializableExtra("SELECTED_IDS") as HashMap<Int, NameId>
                // A HashSet merges the returned items into the group's existing entries and drops
                // any that NameId equality treats as the same. A HashSet has no set order, so
                // check groups are put back in order by FiltersComparator.
                val filterList = filters[position].list?.let { HashSet(it) } ?: hashSetOf()
                for ((key, value) in hashMap) {
                    filterList.add(value)
                    filters[position].selectedItems[key] = value
                }
                filters[position].list?.clear()
                filters[position].list?.addAll(filterList)
                if (filters[position].type.equals("check", ignoreCase = true)) {
                    filters[position].list?.sortWith(FiltersComparator(position, this, data))
                }
            }
            // Refreshes only the changed row, and runs even when the extra was not a map, in which
            // case the row is rebound unchanged.
            filtersAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Starts a new list on each call instead of adding to the old one, and each incoming group
     * goes in through copy().
     */
    fun updateFilters(data: ArrayList<FilterGroup>) {
        filters = arrayListOf()
        data.forEach {
            filters.add(it.copy())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds no state, so one shared object serves every sheet. It casts the dialog to
     * BottomSheetDialog and expands its design_bottom_sheet container, doing nothing if that view
     * isn't found.
     */
    internal object BottomSheetShowListener : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface) {
            (dialog as BottomSheetDialog)
            val bottomSheet: FrameLayout? = dialog.findViewById(R.id.design_bottom_sheet)
            val bottomSheetBehaviour = bottomSheet?.let { BottomSheetBehavior.from(bottomSheet) }
            bottomSheetBehaviour?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Receives the whole edited group list when Apply is pressed.
     */
    interface FiltersListener {
        fun setFilters(filters: ArrayList<FilterGroup>)
    }

}
