/*
 * Tracks one card from its entry in the list to its fetched content.
 */
package co.valmera.app.data.model.dynamiccards.cards

/**
 * One card of a tab's list. The server sends type, query and cacheKey; the content is fetched
 * afterwards by query and kept in data. A card is loading until its content or its error arrives.
 */
class DynamicCardsModel {
    var type: CardTypeModel? = null
    var query: String? = null
    var cacheKey: String? = null
    var data: DynamicCardData? = null
    var isLoading: Boolean = true
    /**
     * Starts false, so a new card is loading but has not failed.
     */
    var hasError: Boolean = false
    var newPosition: Int? = null
}
