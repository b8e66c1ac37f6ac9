/*
 * Shows a batch's student names in a RecyclerView. The host activity must implement
 * OnFragmentInteractionListener. Once the list is set up, the fragment calls loadStudents, and the
 * host later pushes the result into showStudents. showStudents replaces the fragment's own list
 * and shows or hides the empty label.
 */
package co.valmera.app.ui.tutor.batchdetails.students

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.ui.base.BaseFragment

/** The students of a batch. The host loads them when the list is ready and hands them to [showStudents]. */
class StudentsFragment : BaseFragment() {

    private var listener: OnFragmentInteractionListener? = null
    private val students = ArrayList<StudentBaseModel>()
    private val adapter = StudentsAdapter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here, at attach time, rather than
        // later.
        listener = context as? OnFragmentInteractionListener
            ?: throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_batch_students, container, false).also { initViews(it as ViewGroup) }
    }

    override fun setUp(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.rv_students)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The load is requested only after the adapter is set, so the reply fills a list that is
        // ready. After onDetach the listener is null and no load is requested.
        listener?.loadStudents()
    }

    fun showStudents(students: ArrayList<StudentBaseModel>) {
        // The incoming list is copied into the fragment's own list, which the adapter reads, so
        // later changes to the caller's list do not reach the rows.
        this.students.clear()
        this.students.addAll(students)
        adapter.notifyDataSetChanged()
        // Without a view the label is left alone; an empty list shows it, and any rows hide it.
        view?.findViewById<View>(R.id.tv_empty_students)?.visibility =
            if (students.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDetach() {
        // Cleared so that nothing calls into a host that has gone.
        listener = null
        super.onDetach()
    }

    /**
     * As an inner class, the adapter reads the fragment's students list directly, and its count is
     * that list's size.
     */
    private inner class StudentsAdapter : RecyclerView.Adapter<StudentsAdapter.StudentHolder>() {
        override fun getItemCount(): Int = students.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentHolder {
            return StudentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_batch_student, parent, false))
        }

        override fun onBindViewHolder(holder: StudentHolder, position: Int) {
            holder.name.text = students[position].name
        }

        inner class StudentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.tv_student_name)
        }
    }

    /** The batch screen that hosts the students list (and the classes that open it to add students). */
    interface OnFragmentInteractionListener {
        fun loadStudents()
    }

    companion object {
        /**
         * The batch screen compares this value with its param_open_tab extra to decide whether to
         * open this tab.
         */
        const val TAG = "StudentsFragment"
    }
}
