package co.valmera.app.data.model.dynamiccards.cards

/** Holds a card's content once fetched: one of the card models, read back by the card's holder. */
class DynamicCardData(var data: Any?)
