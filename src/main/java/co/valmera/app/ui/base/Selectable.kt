/*
 * Lets a single-choice list show and identify items without knowing their concrete type.
 */
package co.valmera.app.ui.base

/** An item of a pick-one list: its id (compared as text) and the name shown. */
interface Selectable {
    fun getItemId(): Any

    fun getItemName(): String
}
