/*
 * Renders one filter group's options as checkbox, radio or range-slider rows, all of the single
 * kind that filterType fixes at construction. The adapter keeps its own selection map keyed by id,
 * seeded through addSelectedItems. Each tap or slider move updates that map or the row's NameId,
 * then reports to the OnFilterInteractionListener. Callbacks carry the group index this adapter
 * was given, not the row index. For range rows the slider bounds come from min and max, which the
 * owner sets after construction.
 */
package co.valmera.app.ui.common.videostore.genericfilters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.utils.AppConstants
import co.lynde.uknip.R
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar

/**
 * position is the owning group's index in the parent list and is passed back in every callback.
 * data is the caller's own list, so replaceData changes it in place.
 */
class GenericFiltersItemAdapter(
    private val position: Int, private val multiSelect: Boolean,
    private val filterType: AppConstants.FilterType,
    private val data: ArrayList<NameId>, private val interaction: OnFilterInteractionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries are keyed by NameId id, so adding an id again overwrites it instead of duplicating
     * it.
     */
    private val selectedItems: HashMap<Int, NameId> = hashMapOf()
    /**
     * Slider bounds shared by every range row in this group.
     */
    var min = 0
    var max = 0

    interface OnFilterInteractionListener {
        fun onItemChecked(position: Int, selectedItem: NameId, checked: Boolean)
        fun onRangeChanged(position: Int, min: Int, max: Int, low: Int, high: Int)
    }

    /**
     * When isNewSearch is false the new options are appended after the existing ones. When it is
     * true the list is cleared first.
     */
    fun replaceData(isNewSearch: Boolean, data: ArrayList<NameId>) {
        if (isNewSearch) this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Merges into the current selection without removing anything; a null map does nothing.
     */
    fun addSelectedItems(data: HashMap<Int, NameId>?) {
        data?.let {
            for ((key, value) in data) {
                selectedItems[key] = value
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only filterType picks the row layout and viewType is ignored, so every row in one
        // adapter is the same kind.
        return when (filterType) {
            AppConstants.FilterType.CHECK -> {
                CheckBoxViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_checkbox, parent, false))
            }

            AppConstants.FilterType.RADIO -> {
                RadioViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_radio, parent, false))
            }

            AppConstants.FilterType.RANGE -> {
                RangeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_range, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (filterType) {
            AppConstants.FilterType.CHECK -> {
                bindCheckBox(holder, position)
            }

            AppConstants.FilterType.RADIO -> {
                bindRadio(holder, position)
            }

            AppConstants.FilterType.RANGE -> {
                bindRange(holder, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    private fun bindCheckBox(holder: RecyclerView.ViewHolder, position: Int) {
        val checkBoxViewHolder = holder as CheckBoxViewHolder
        val item = data[position]
        val previouslyChecked = selectedItems.containsKey(item.id)
        checkBoxViewHolder.nameText.text = item.name
        // Flipping the box here fires its change listener below, which updates the map and
        // reports. This click handler then reports the same state a second time.
        checkBoxViewHolder.container.setOnClickListener {
            checkBoxViewHolder.checkBox.isChecked = !checkBoxViewHolder.checkBox.isChecked
            interaction.onItemChecked(this@GenericFiltersItemAdapter.position, item, checkBoxViewHolder.checkBox.isChecked)
        }
        // The listener is detached while the stored state is restored, so a recycled holder
        // neither records nor reports a change on rebind. It is reattached afterwards.
        checkBoxViewHolder.checkBox.setOnCheckedChangeListener(null)
        checkBoxViewHolder.checkBox.isChecked = previouslyChecked
        checkBoxViewHolder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedItems[item.id] = item else selectedItems.remove(item.id)
            interaction.onItemChecked(this@GenericFiltersItemAdapter.position, item, isChecked)
        }


    }


    private fun bindRadio(holder: RecyclerView.ViewHolder, position: Int) {
        val radioViewHolder = holder as RadioViewHolder
        val item = data[position]
        radioViewHolder.optionText.text = item.name
        radioViewHolder.optionContainer.setOnClickListener {
            // A container click selects this option directly in the map. The flag it reports is
            // the button's current state, which the click does not change, and the radio branch of
            // FilterGroupAdapter.onItemChecked ignores it.
            selectedItems.clear()
            selectedItems[item.id] = item
            interaction.onItemChecked(this@GenericFiltersItemAdapter.position, item, radioViewHolder.radioButton.isChecked)
        }

        // Detaching the listener keeps the restore below from clearing the map or reporting back.
        radioViewHolder.radioButton.setOnCheckedChangeListener(null)
        radioViewHolder.radioButton.isChecked = selectedItems.containsKey(item.id)
        radioViewHolder.radioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Only a change to checked is acted on; unchecking leaves the map as it is.
                selectedItems.clear()
                selectedItems[item.id] = item
                interaction.onItemChecked(this@GenericFiltersItemAdapter.position, item, radioViewHolder.radioButton.isChecked)
            }
        }
    }

    private fun bindRange(holder: RecyclerView.ViewHolder, position: Int) {
        val rangeViewHolder = holder as RangeViewHolder
        val item = data[position]

        // Without a comma both values start at 0. With one, both parts must parse as integers or
        // toInt throws; "200,800" gives 200 and 800.
        var selMin = 0
        var selMax = 0

        // A range item's name holds the selected bounds as "min,max"
        if (item.name.contains(",")) {
            item.name.split(",").apply {
                selMin = this[0].toInt()
                selMax = this[1].toInt()
            }
        }

        rangeViewHolder.rangeSeekbar.apply {
            // The start values are set first, then the adapter's shared bounds, and apply()
            // commits all four to the bar.
            setMinStartValue(selMin.toFloat())
            setMaxStartValue(selMax.toFloat())
            setMinValue(min.toFloat())
            setMaxValue(max.toFloat())
            apply()
        }

        // The lambda parameters (the dragged selection) shadow the adapter's min and max, so
        // this.min and this.max are needed to pass the slider's bounds. The item's name takes the
        // selection, so a rebind shows it.
        rangeViewHolder.rangeSeekbar.setOnRangeSeekbarChangeListener { min, max ->
            if (min != null && max != null) {
                // The floats are truncated, so a drag to 199.9 and 800.4 is stored as "199,800".
                item.name = "${min.toInt()},${max.toInt()}"
                // The header text is written only from this listener and bindRange never sets it,
                // so it reads rupee_symbol + 199 + " - " + rupee_symbol + 800 only after a move.
                rangeViewHolder.headerText.text = "${holder.itemView.context.getString(R.string.rupee_symbol)}${min.toInt()} - ${holder.itemView.context.getString(
                    R.string.rupee_symbol
                )}${max.toInt()}"
                interaction.onRangeChanged(this@GenericFiltersItemAdapter.position, this.min, this.max, min.toInt(), max.toInt())
            }
        }

    }


    inner class CheckBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing name view fail when the holder is created; the other two views
         * are not checked.
         */
        val nameText = itemView.findViewById<TextView>(R.id.tvItemName)!!
        val checkBox = itemView.findViewById<CheckBox>(R.id.cbItem)
        val container = itemView.findViewById<LinearLayout>(R.id.llItem)
    }


    inner class RadioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val optionText = itemView.findViewById<TextView>(R.id.tv_option_select)!!
        val radioButton = itemView.findViewById<RadioButton>(R.id.rb_option_select)
        val optionContainer = itemView.findViewById<LinearLayout>(R.id.ll_option_select)
    }


    inner class RangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerText = itemView.findViewById<TextView>(R.id.tvHeader)!!
        val rangeSeekbar = itemView.findViewById<CrystalRangeSeekbar>(R.id.rangeSlider)
    }


}
