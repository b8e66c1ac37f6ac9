/*
 * Shows one filter group's options, fetched from the store and fetched again on each search edit.
 * It keeps the user's picks in a map keyed by option id. The adapter reports checks back through
 * onItemChecked, which updates that map, and Apply returns a copy of the map with the group's
 * position and closes. Each load clears the earlier request, so only the newest search stays
 * subscribed.
 */
package co.valmera.app.ui.common.videostore.genericfilters.allfilters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.genericfilters.GenericFiltersItemAdapter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Every option of one filter group (EXTRA_TYPE_ID, titled EXTRA_TITLE, picked as EXTRA_TYPE), with the
 * group's picks (SELECTED_IDS) checked. Apply returns the picks as SELECTED_IDS with the group's POSITION.
 */
class AllFiltersActivity : BaseActivity(), GenericFiltersItemAdapter.OnFilterInteractionListener {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    private val disposables = CompositeDisposable()
    /**
     * Seeded from the incoming SELECTED_IDS and the only record of picks; the adapter's state is
     * never read back.
     */
    private val selected = HashMap<Int, NameId>()
    private var adapter: GenericFiltersItemAdapter? = null
    /**
     * Echoed back in the result so the caller knows which group the picks belong to; -1 when the
     * extra is absent.
     */
    private var position = -1

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_filters)
        // Injection must come before loadOptions, which needs dataManager and schedulerProvider.
        activityComponent.inject(this)

        position = intent.getIntExtra("POSITION", -1)
        (intent.getSerializableExtra("SELECTED_IDS") as? HashMap<Int, NameId>)?.let { selected.putAll(it) }
        findViewById<TextView>(R.id.tv_all_filters_title).text = intent.getStringExtra("EXTRA_TITLE")

        // Any EXTRA_TYPE other than radio, ignoring case, is treated as check, including a missing
        // one.
        val type = if (intent.getStringExtra("EXTRA_TYPE").equals("radio", true))
            AppConstants.FilterType.RADIO else AppConstants.FilterType.CHECK
        // The adapter starts with no options; loadOptions fills it.
        adapter = GenericFiltersItemAdapter(position, type != AppConstants.FilterType.RADIO, type, ArrayList(), this)
        // Hands over the incoming picks, so options already chosen show checked.
        adapter?.addSelectedItems(selected)
        val list = findViewById<RecyclerView>(R.id.rv_all_filters)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        findViewById<EditText>(R.id.et_all_filters_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, each time replacing the earlier request.
                loadOptions(s?.toString())
            }
        })
        findViewById<Button>(R.id.btn_all_filters_apply).setOnClickListener {
            // A copy is sent, so later changes to selected do not reach the result.
            setResult(Activity.RESULT_OK, Intent().putExtra("SELECTED_IDS", HashMap(selected)).putExtra("POSITION", position))
            finish()
        }
        loadOptions(null)
    }

    private fun loadOptions(search: String?) {
        // Without a type id nothing is fetched, and the list stays empty.
        val typeId = intent.getStringExtra("EXTRA_TYPE_ID") ?: return
        // Disposes any pending request, so a slower earlier answer cannot overwrite a newer one.
        disposables.clear()
        disposables.add(
            dataManager.getStoreFilterOptions(dataManager.accessToken, typeId, search?.takeIf { it.isNotBlank() })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    adapter?.replaceData(true, response.data ?: ArrayList())
                }, { error ->
                    onError(error.message)
                })
        )
    }

    /**
     * For radio, a pick replaces all others and the checked flag is ignored; for check, checking
     * adds the option and unchecking removes it.
     */
    override fun onItemChecked(position: Int, selectedItem: NameId, checked: Boolean) {
        if (intent.getStringExtra("EXTRA_TYPE").equals("radio", true)) {
            selected.clear()
            selected[selectedItem.id] = selectedItem
        } else if (checked) {
            selected[selectedItem.id] = selectedItem
        } else {
            selected.remove(selectedItem.id)
        }
    }

    /**
     * Left empty, so range changes have no effect on this screen.
     */
    override fun onRangeChanged(position: Int, min: Int, max: Int, low: Int, high: Int) {}

    override fun onDestroy() {
        // Stops any pending request, so its answer cannot reach a finished activity.
        disposables.clear()
        super.onDestroy()
    }
}
