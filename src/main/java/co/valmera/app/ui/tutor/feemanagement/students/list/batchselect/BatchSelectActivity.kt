/*
 * Shows the tutor's batches, which the presenter loads and hands back through showBatches, and
 * returns them to the caller on Done. The adapter holds the selection state, so select-all and
 * Done both go through it.
 */
package co.valmera.app.ui.tutor.feemanagement.students.list.batchselect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * Picks the batches whose students the fee list shows: a tap toggles a batch, "Select all" sets every
 * one, Done returns the batches with their selected flags (PARAM_SELECTED_BATCHES).
 */
class BatchSelectActivity : BaseActivity(), BatchSelectView {

    @Inject
    lateinit var presenter: BatchSelectPresenter<BatchSelectView>

    /**
     * Null until the batches arrive; select-all before then does nothing, and Done returns a null
     * list.
     */
    private var adapter: BatchSelectAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_select)
        activityComponent.inject(this)
        presenter.onAttach(this)
        // The layout manager is set now; the adapter only once the batches come.
        findViewById<RecyclerView>(R.id.rv_batches).layoutManager = LinearLayoutManager(this)
        findViewById<CheckBox>(R.id.cb_select_all).setOnCheckedChangeListener { _, checked ->
            adapter?.selectAll(checked)
        }
        findViewById<View>(R.id.bt_done).setOnClickListener {
            // RESULT_OK is set even if nothing was toggled; the caller reads the selected flag on
            // each batch.
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PARAM_SELECTED_BATCHES, adapter?.getBatches()))
            finish()
        }
        presenter.loadBatches()
    }

    override fun showBatches(batches: ArrayList<BatchList>) {
        // A fresh adapter is made on every load, dropping any earlier selection.
        adapter = BatchSelectAdapter(this, batches)
        findViewById<RecyclerView>(R.id.rv_batches).adapter = adapter
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    companion object {
        const val PARAM_SELECTED_BATCHES = "PARAM_SELECTED_BATCHES"
    }
}
