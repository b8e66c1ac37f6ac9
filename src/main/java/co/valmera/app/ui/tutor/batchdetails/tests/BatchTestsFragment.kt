/*
 * Lists a batch's practice tests and reports taps to the host. The host must implement
 * TestsListener. setUp asks the host to loadTests, the host pushes the results into showTests, and
 * a row tap calls onTestClicked with that row's test.
 */
package co.valmera.app.ui.tutor.batchdetails.tests

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.ui.base.BaseFragment

/** A batch's practice tests. The host loads them ([showTests]); a tap opens a test's question paper. */
class BatchTestsFragment : BaseFragment() {

    private var listener: TestsListener? = null
    private val tests = ArrayList<TestBaseModel>()
    private val adapter = TestsAdapter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails at once for a host that does not implement TestsListener.
        listener = context as? TestsListener ?: throw RuntimeException("$context must implement TestsListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_batch_tests, container, false).also { initViews(it as ViewGroup) }
    }

    override fun setUp(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.rv_tests)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The load is requested after the adapter is attached, so the reply lands in a list that
        // is ready.
        listener?.loadTests()
    }

    fun showTests(tests: ArrayList<TestBaseModel>) {
        // The tests are copied into the fragment's list, which the adapter reads; an empty result
        // clears the old rows.
        this.tests.clear()
        this.tests.addAll(tests)
        adapter.notifyDataSetChanged()
        // Runs only while a view exists: an empty list shows the label, and any rows hide it.
        view?.findViewById<View>(R.id.tv_empty_tests)?.visibility = if (tests.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDetach() {
        // Cleared so that taps and loads after detach reach no host.
        listener = null
        super.onDetach()
    }

    private inner class TestsAdapter : RecyclerView.Adapter<TestsAdapter.TestHolder>() {
        override fun getItemCount(): Int = tests.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestHolder {
            return TestHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_batch_test, parent, false))
        }

        override fun onBindViewHolder(holder: TestHolder, position: Int) {
            val test = tests[position]
            holder.name.text = test.name
            // The resource's format gets the question count and then the maximum marks as text, in
            // that order.
            holder.details.text = holder.itemView.context.getString(
                R.string.tutor_test_marks, test.totalQuestions, test.maxMarks.toString()
            )
            // The listener is set on every bind, so a recycled row opens the test now bound to it,
            // not the one it showed before.
            holder.itemView.setOnClickListener { listener?.onTestClicked(test) }
        }

        inner class TestHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.tv_test_name)
            val details: TextView = itemView.findViewById(R.id.tv_test_details)
        }
    }

    /** The batch screen: loads the tests and opens one. */
    interface TestsListener {
        fun loadTests()

        fun onTestClicked(test: TestBaseModel)
    }
}
