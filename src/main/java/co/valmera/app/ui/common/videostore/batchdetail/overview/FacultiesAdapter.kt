package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

import com.github.siyamed.shapeimageview.CircularImageView

// Adapter for faculties
class FacultiesAdapter(
    private val overviewFacultiesAdapterListener: FacultyClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  // ArrayList to hold the faculty info model
  private val facultiesInfoList: ArrayList<FacultiesInfoModel> = ArrayList(0)

  // Clear the list of faculties
  fun clearFaculties() {
    // This also removes the "Add Faculty" item, so the count drops to 0.
    facultiesInfoList.clear()
    notifyDataSetChanged()
  }

  // Set a new list of faculty items
  fun setFaculties(context: Context, facultiesModelList: ArrayList<FacultiesInfoModel>) {
    // Items are copied from the given list, so later changes to it do not reach the adapter.
    facultiesInfoList.clear()
    facultiesInfoList.addAll(facultiesModelList)
    // Always added last. For example, 3 faculties give 4 items, with the add item at index 3.
    addAddFacultyItem(context)
    notifyDataSetChanged()
  }

  // Add an "Add Faculty" item at the end of the list
  private fun addAddFacultyItem(context: Context) {
    val addModel = FacultiesInfoModel().apply {
      name = context.getString(R.string.add_a_faculty)
      // -11 marks the "Add Faculty" item. bind checks for it, and click listeners receive this
      // model too, so they must check the id to tell it apart.
      id = -11
      image = null
    }
    facultiesInfoList.add(addModel)
  }

  // Create a new view holder for each faculty item
  fun createFacultyViewHolder(parent: ViewGroup, viewType: Int): FacultyViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_overview_faculties, parent, false)
    return FacultyViewHolder(view)
  }

  // Get the total count of items in the list
  override fun getItemCount(): Int {
    return facultiesInfoList.size
  }

  // Bind the data to each faculty view holder
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    bindFaculty(holder as FacultyViewHolder, position)

  }

  // Inflate layout and create a ViewHolder for each item
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return createFacultyViewHolder(parent, viewType)
  }

  // Bind the data to the ViewHolder at a given position
  fun bindFaculty(holder: FacultyViewHolder, position: Int) {
    val facultiesInfoModel = facultiesInfoList[position]
    holder.bind(facultiesInfoModel)
  }

  companion object {}

  // ViewHolder class for Faculty Items
  inner class FacultyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val imageView: CircularImageView = itemView.findViewById(R.id.iv_faculty_course)
    private val nameView: TextView = itemView.findViewById(R.id.tv_faculty_course)
    private val containerView: View = itemView.findViewById(R.id.ll_faculty_course)

    // Set click listener for each item
    init {
      containerView.setOnClickListener {
        // adapterPosition is NO_POSITION while the item is being removed or before layout;
        // indexing the list with it would throw.
        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
        val faculty = facultiesInfoList[adapterPosition]
        overviewFacultiesAdapterListener.onFacultySelected(faculty)
      }
    }

    // Bind the faculty data to the views
    fun bind(facultiesInfoModel: FacultiesInfoModel) {
      nameView.text = facultiesInfoModel.name
      // Cleared first so a recycled view does not briefly show the previous faculty's image.
      imageView.setImageDrawable(null) // Clear the previous image

      // Handle "Add Faculty" item
      if (facultiesInfoModel.id == -11 && adapterPosition == itemCount - 1) {
        ViewUtils.loadImage(
          imageView, facultiesInfoModel.image,
            ContextCompat.getDrawable(itemView.context, R.drawable.ic_add_circle_thin_outline)
        )
      } else {
        ViewUtils.loadImage(imageView, facultiesInfoModel.image, ViewUtils.getPlaceholderDrawable(facultiesInfoModel.name))
      }
    }
  }

  // Interface for handling faculty item clicks
  interface FacultyClickListener {
    fun onFacultySelected(faculty: FacultiesInfoModel)
  }
}
