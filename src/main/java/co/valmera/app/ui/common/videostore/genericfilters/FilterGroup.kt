package co.valmera.app.ui.common.videostore.genericfilters

import co.valmera.app.data.model.base.NameId

/**
 * One group of the generic filters sheet: its options (`list`, `count` of them on the server), how they
 * are picked (`type` "check", "radio" or "range"), the picked options by id, and a range's bounds.
 */
data class FilterGroup(
    var typeId: String? = null,
    var name: String? = null,
    var type: String? = null,
    var count: Int = 0,
    var list: ArrayList<NameId>? = null,
    var selectedItems: HashMap<Int, NameId> = HashMap(),
    var min: Int = 0,
    var max: Int = 0,
    var selectedMin: Int = 0,
    var selectedMax: Int = 0
)
