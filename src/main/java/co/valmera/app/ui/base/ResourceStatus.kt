/*
 * Paired with Resource: LOADING carries nothing, SUCCESS carries the data and ERROR carries the
 * throwable.
 */
package co.valmera.app.ui.base

/** Where a view model's request stands. */
enum class ResourceStatus {
    LOADING,
    SUCCESS,
    ERROR
}
