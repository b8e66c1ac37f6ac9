/*
 * Holds a card's type by name alone. name stays null when none is set.
 */
package co.valmera.app.data.model.dynamiccards.cards

/** A card's type as the server names it ("STATS", "INFO_2"...). */
class CardTypeModel {
    var name: String? = null
}
