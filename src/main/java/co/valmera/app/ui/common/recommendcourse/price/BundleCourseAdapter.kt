/*
 * Shows a recommended course bundle in a RecyclerView as a header row, the first group's courses,
 * an optional divider row and the second group's courses, and tracks which courses the user picks.
 * setBundleData flattens the model's nested keys and value lists into one course list and records,
 * per course id, which inner list (division) it came from. getItemViewType and bindViewHolder map
 * adapter positions onto that list around the extra rows. Taps go through toggleSelection, which
 * edits the shared selectedIds set, drops same-division picks in the other group and reports the
 * set to the hosting activity.
 */
package co.valmera.app.ui.common.recommendcourse.price

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.binding.ItemCourseBundleBinding
import co.valmera.app.binding.HeaderBinding
import co.valmera.app.binding.ItemTextBinding
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.Data
import co.valmera.app.data.model.bundlerecommendation.Key
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class BundleCourseAdapter(val context: Context, private val overviewModel: GetOverviewModel.OverViewCourseModel?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var bundleModel: BaseBundleModel? = null
    private var listener: SelectionListener? = null
    /**
     * Maps each first-group course id to the index of the inner list it came from in data.keys;
     * its size also fixes where the divider row sits.
     */
    private val firstGroupIndex: HashMap<Int?, Int> = HashMap()
    /**
     * Same mapping for the courses of data.value; any entry here makes sectionCount 1 and turns on
     * the divider row.
     */
    private val secondGroupIndex: HashMap<Int?, Int> = HashMap()
    /**
     * Flattened courses, first group in order followed by second group, without the header or
     * divider rows.
     */
    private val coursesList = ArrayList<Key>()
    /**
     * 1 when the first group has courses, else 0; set together with sectionCount in setBundleData
     * and reset by clearAll.
     */
    private var headerCount: Int = 0
    private var sectionCount: Int = 0
    private var inflater: LayoutInflater? = null
    /**
     * Ids currently picked; toggleSelection mutates this set, and the same instance is handed to
     * the listener and to getSelectedIds callers.
     */
    private val selectedIds = HashSet<Int>()
    interface SelectionListener {
        fun onSelectionChanged(selectedIds: HashSet<Int>)
    }


    init {
        // The `as` cast throws ClassCastException unless the adapter is built with that activity
        // as its context.
        this.listener = context as RecommendBundleCourseActivity
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from createItemHolder, which only builds BaseViewHolder subclasses,
        // so this cast holds.
        bindViewHolder(holder as BaseViewHolder, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    /**
     * View types are layout ids from getItemViewType; any other id leaves the lateinit holder
     * unset and reading it throws.
     */
    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (inflater == null)
            // The inflater is created once from the first parent and reused for later rows.
            inflater = LayoutInflater.from(parent.context)
        lateinit var holder: BaseViewHolder
        when (viewType) {
            R.layout.item_section_layout -> {
                val binding: ItemTextBinding = DataBindingUtil.inflate(inflater!!, R.layout.item_section_layout, parent, false)
                holder = SectionViewHolder(binding)
            }
            R.layout.item_header_bundle_layout -> {
                val binding: HeaderBinding = DataBindingUtil.inflate(inflater!!, R.layout.item_header_bundle_layout, parent, false)
                holder = HeaderViewHolder(binding)
            }
            R.layout.item_recommend_course -> {
                val binding: ItemCourseBundleBinding = DataBindingUtil.inflate(inflater!!, R.layout.item_recommend_course, parent, false)
                holder = CourseViewHolder(binding)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        // Example: three first-group courses and two second-group courses give 5 + 1 header + 1
        // divider = 7 rows.
        return coursesList.size + headerCount + sectionCount
    }

    /**
     * Course rows take their Key from the position argument, skipping the header and divider rows.
     * A position that maps outside coursesList is bound with a null key.
     */
    fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        var key: Key? = null
        if (holder is CourseViewHolder) {
            var index = position - headerCount
            // With header 1, three first-group courses and a divider: positions 1 to 3 map to
            // indices 0 to 2, position 4 is the divider, and position 5 gives 5 - 1 - 1 = index 3.
            if (sectionCount > 0 && position > firstGroupIndex.size + headerCount) {
                index -= sectionCount
            }
            if (index in coursesList.indices) {
                key = coursesList[index]
            }
        }
        holder.bind(bundleModel?.data, key)

    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Position 0 is always the header type, whatever headerCount is.
            position == 0 -> R.layout.item_header_bundle_layout
            // The divider row comes right after the last first-group row, only when the second
            // group has courses.
            secondGroupIndex.size > 0 && position == firstGroupIndex.size + headerCount -> R.layout.item_section_layout
            else -> R.layout.item_recommend_course
        }
    }

    abstract class BaseViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(data: Data?, key: Key?)
    }

    inner class HeaderViewHolder(private val itemBinding: HeaderBinding) : BaseViewHolder(itemBinding) {
        override fun bind(data: Data?, key: Key?) {
            itemBinding.heading = data?.heading?.text
            itemBinding.setEmblemText(data?.heading?.emblem?.text)
        }

    }


    inner class SectionViewHolder(private val itemBinding: ItemTextBinding) : BaseViewHolder(itemBinding) {

        override fun bind(data: Data?, key: Key?) {
            itemBinding.textView.text = data?.divisionEmblem?.text
        }
    }


    inner class CourseViewHolder(private val binding: ItemCourseBundleBinding) : BaseViewHolder(binding) {

        override fun bind(data: Data?, key: Key?) {


            binding.setKey(key)
            // Button state is recomputed from selectedIds on every bind, so recycled rows and
            // notifyDataSetChanged redraws show the current selection.
            if (selectedIds.contains(key?.id)) {
                updateButtonState(binding.tvAddRemoveText, binding.ivAddRemove, SelectionState.RemoveState.REMOVE)
            } else {
                updateButtonState(binding.tvAddRemoveText, binding.ivAddRemove, SelectionState.AddState.ADD)
            }






            val rectangle = DrawableUtils.getDrawable(R.drawable.rectangle, context)
            val rightTriangle = DrawableUtils.getDrawable(R.drawable.bg_left_label_triangle, context)
            // The label check hides the triangle first; the tag block below runs afterwards and
            // can show it again, so the tag decides the triangle when it has text.
            if (key?.label?.text.isNullOrEmpty()) {
                binding.tvLabelText?.visibility = View.GONE
                binding.ivTriangle?.visibility = View.GONE
            } else {
                binding.tvLabelText?.visibility = View.VISIBLE
                ViewUtils.setTintedBackground(rectangle, binding.tvLabelText!!, key?.label?.bgColor, "#000000")
                ViewUtils.setTextColor(binding.tvLabelText!!, key?.label?.color, "#000000")
            }

            Log.d("TAG_VALUE", "check: " + key?.tag?.bgTriangleColor)
            binding.ivTag?.visibility = View.GONE
            if (!key?.tag?.text.isNullOrEmpty()) {
                binding.llTagLayout?.visibility = View.VISIBLE
                binding.tvTagText?.text = key?.tag?.text
                Log.d("TAG_VALUE", "check: " + key?.tag?.bgTriangleColor)
                key?.tag?.let {
                    binding.ivTriangle?.visibility = View.VISIBLE
                    binding.ivTriangle?.setColorFilter(Color.parseColor(it.bgTriangleColor))
                } ?: run {
                    binding.ivTriangle?.visibility = View.INVISIBLE
                }
                binding.tvTagText?.let { view ->
                    ViewUtils.setBackgroundColor(view, key?.tag?.bgColor, "#FF5454")
                    ViewUtils.setTextColor(view, key?.tag?.color, "#FF5454")
                }
            } else {
                binding.llTagLayout?.visibility = View.GONE
            }



            ViewUtils.loadImage(binding.ivCourseImage, key?.imageUrl, R.drawable.course_placeholder)
            // This call runs after the earlier setTextColor, so its white fallback wins over the
            // black one for the label text.
            binding.tvLabelText?.let {
                ViewUtils.setTextColor(it, key?.label?.color, "#ffffff")
            }
            binding.tvPriceText?.text = formatPrice(context, key?.finalPrice)




            key?.let {
                it.discount?.let { discount ->
                    if (discount < 0) {
                        binding.tvStrikedPriceText?.visibility = View.GONE
                        binding.tvOffPercentText?.visibility = View.GONE
                    } else {
                        binding.tvStrikedPriceText?.visibility = View.VISIBLE
                        binding.tvOffPercentText?.visibility = View.VISIBLE
                        binding.tvStrikedPriceText?.let { textView ->
                            // strike-through is based on the final price view's paint flags
                            textView.paintFlags = binding.tvPriceText?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG)!!
                        }
                    }
                }
            }


            // Text is set even when these views are hidden, so they are already filled when a
            // later bind shows them.
            binding.tvStrikedPriceText.text = formatPrice(context, key?.price?.toFloat())
            binding.tvOffPercentText.text = formatDiscount(key?.price, key?.discount)
            // Both the icon and its text toggle the same course; the lambdas capture this bind's
            // key and are replaced on each rebind.
            binding.ivAddRemove.setOnClickListener {
                toggleSelection(key?.name, key?.id, binding.tvAddRemoveText, binding.ivAddRemove)
            }
            binding.tvAddRemoveText.setOnClickListener {
                toggleSelection(key?.name, key?.id, binding.tvAddRemoveText, binding.ivAddRemove)
            }
        }
    }


    /**
     * Removing only redraws this row's button, since no other row changes. Adding also clears
     * conflicting picks in the other group, so every row is redrawn. Either way the listener then
     * gets the updated set.
     */
    private fun toggleSelection(name: String?, id: Int?, view: TextView?, view1: ImageView?) {
        if (id != null && selectedIds.contains(id)) {
            selectedIds.remove(id)
           // Analytics failures are swallowed so the selection change still completes.
           try {
               AnalyticsTracker2.shared.trackEvent(context, hashMapOf("ACTION" to "Bundling remove click"))
           }catch (e:Exception){}
            updateButtonState(view, view1, SelectionState.AddState.ADD)
            Toast.makeText(context, name + " removed", Toast.LENGTH_SHORT).show()
        } else {
            id?.let {
              try {
                  AnalyticsTracker2.shared.trackEvent(context, hashMapOf("ACTION" to "Bundling add click"))
              }catch (e:Exception){}
                Toast.makeText(context, name + " added", Toast.LENGTH_SHORT).show()
                selectedIds.add(id)
            }
            // Runs even when id is null, in which case nothing was added.
            clearConflictingGroup(id)
            notifyDataSetChanged()
        }
        listener?.onSelectionChanged(selectedIds)
    }

    // Selecting a course deselects the courses of the other group that share its division index
    private fun clearConflictingGroup(integer: Int?) {
        when {
            firstGroupIndex.containsKey(integer) -> deselectSecondGroup(firstGroupIndex[integer])
            secondGroupIndex.containsKey(integer) -> deselectFirstGroup(secondGroupIndex[integer])
        }
    }

    private fun deselectSecondGroup(integer: Int?) {
        integer?.let { division ->
            val entriesToRemove = secondGroupIndex.filter { it.value == division }
            entriesToRemove.keys.forEach { entryKey ->
                entryKey?.let {
                    if (selectedIds.contains(it))
                        selectedIds.remove(it)
                }
            }
        }
    }

    private fun deselectFirstGroup(integer: Int?) {
        integer?.let { division ->
            val entriesToRemove = firstGroupIndex.filter { it.value == division }
            entriesToRemove.keys.forEach { entryKey ->
                entryKey?.let {
                    if (selectedIds.contains(it))
                        selectedIds.remove(it)
                }
            }
        }


    }


    /**
     * Sets the text, icon and text colour for one row's button; the TextView must not be null
     * because of the !! below.
     */
    fun updateButtonState(view: TextView?, view1: ImageView?, state: SelectionState) {
        when (state) {
            is SelectionState.AddState -> {
                view?.text = "Add"
                ViewUtils.loadImage(view1, null, DrawableUtils.getDrawable(R.drawable.mdi_add, context))
                ViewUtils.setTextColor(view!!, "#52B062", "#ffffff")
            }

            is SelectionState.RemoveState -> {
                view?.text = "Remove"
                ViewUtils.loadImage(view1, null, DrawableUtils.getDrawable(R.drawable.remove_item, context))
                ViewUtils.setTextColor(view!!, "#FF4058", "#ffffff")
            }
        }
    }


    /**
     * Sealed with private constructors, so ADD and REMOVE are the only instances and the when in
     * updateButtonState covers every case.
     */
    sealed class SelectionState {
        class AddState private constructor() : SelectionState() {
            companion object {
                val ADD = AddState()
            }
        }

        class RemoveState private constructor() : SelectionState() {
            companion object {
                val REMOVE = RemoveState()
            }
        }
    }

    /**
     * Replaces all data and clears the current selection. Each inner list of keys or value becomes
     * one division, and its outer index is what the group maps store.
     */
    fun setBundleData(list: BaseBundleModel) {
        this.bundleModel = list
        firstGroupIndex.clear()
        secondGroupIndex.clear()
        coursesList.clear()
        selectedIds.clear()
        // Process first group
        list?.data?.keys?.let { nestedKey1 ->

            for (index in nestedKey1.indices) { // Prepare index positions
                for (key in nestedKey1[index]) {
                    firstGroupIndex.put(key.id, index)
                    coursesList.add(key)
                }
            }
        }

        if (!firstGroupIndex.isEmpty()) {
            headerCount = 1
        } else {
            headerCount = 0
        }


        // Process second group
        list?.data?.value?.let { nestedKey1 ->

            for (index in nestedKey1.indices) { // Prepare index positions
                for (key in nestedKey1[index]) {
                    secondGroupIndex.put(key.id, index)
                    coursesList.add(key)
                }
            }
        }
        // The divider row exists only when the second group has at least one course.
        if (!secondGroupIndex.isEmpty()) {
            sectionCount = 1
        } else {
            sectionCount = 0
        }
        Log.d("BUNDLE_LIST", "size : " + coursesList.size)
        notifyDataSetChanged()
    }


    /**
     * Joins the rupee symbol, the price and "/-"; a float 499.0 prints as "499.0". A null price
     * gives an empty string.
     */
    private fun formatPrice(context: Context, price: Float?): String {
        return price?.let {
            "${context.getString(R.string.rupee_symbol)} $it/-"
        } ?: ""
    }

    /**
     * Empties rows and selection but keeps bundleModel; the header reads it again only after
     * setBundleData adds rows.
     */
    fun clearAll() {
        headerCount = 0
        sectionCount = 0
        firstGroupIndex.clear()
        secondGroupIndex.clear()
        coursesList.clear()
        selectedIds.clear()
        notifyDataSetChanged()
    }


    private fun formatDiscount(price: Int?, discount: Float?): String {
        return if (price != null && discount != null) {
            // Float division then truncation: price 1000 and discount 250 give 25, shown as "25%
            // OFF". A zero price yields infinity or NaN, which toInt turns into Int.MAX_VALUE or
            // 0.
            val disPer = ((discount / price) * 100).toInt()
            return "$disPer% OFF"
        } else {
            ""
        }
    }

    /**
     * Returns the live set rather than a copy, so changes by the caller affect the adapter's
     * selection.
     */
    fun getSelectedIds(): HashSet<Int> {
        return selectedIds
    }


}
