/*
 * Holds one store tab. Every field starts null except showSearch, which starts false, so a tab has
 * no search box unless it is set.
 */
package co.valmera.app.data.model.dynamicStore

/** One tab of the store: its name, the query of its card list, and whether it shows a search box. */
class DynamicStoreTabsModel {
    var name: String? = null
    var query: String? = null
    var showSearch: Boolean = false
    var tabCategoryId: String? = null
}
