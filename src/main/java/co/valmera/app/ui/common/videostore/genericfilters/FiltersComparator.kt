/*
 * Reads the returned ids once, when built, but reads the sheet's picks on every comparison, so
 * those picks must not change during a sort. Example: a returned option "Zoo" sorts before a
 * sheet-picked "Apple", which sorts before an unpicked "Art".
 */
package co.valmera.app.ui.common.videostore.genericfilters

import android.content.Intent
import co.valmera.app.data.model.base.NameId

/**
 * Orders a check group's options after the all-options screen returned: the options picked there
 * (the result's SELECTED_IDS) first, then the group's other picked options, then the rest; by name
 * within each part.
 */
class FiltersComparator(
    private val position: Int,
    private val sheet: GenericFiltersBottomSheet,
    private val data: Intent
) : Comparator<NameId> {

    /**
     * Non-Int keys are skipped, and a missing or non-map extra gives an empty set, leaving only
     * ranks 1 and 2.
     */
    private val returned: Set<Int> =
        (data.getSerializableExtra("SELECTED_IDS") as? HashMap<*, *>)?.keys?.filterIsInstance<Int>()?.toSet() ?: emptySet()

    override fun compare(a: NameId, b: NameId): Int {
        val byRank = rank(a).compareTo(rank(b))
        return if (byRank != 0) byRank else a.name.compareTo(b.name, ignoreCase = true)
    }

    private fun rank(item: NameId): Int = when {
        returned.contains(item.id) -> 0
        // position must be a valid index into sheet.filters, or the comparison throws.
        sheet.filters[position].selectedItems.containsKey(item.id) -> 1
        else -> 2
    }
}
