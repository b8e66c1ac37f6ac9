/*
 * The companion functions keep SUCCESS as the only state with data and ERROR as the only one with
 * a throwable. A success may still carry null data.
 */
package co.valmera.app.ui.base

/** A view model's answer as LiveData carries it: its status, and the data or the error. */
class Resource<T>(val status: ResourceStatus, val data: T?, val error: Throwable?) {

    companion object {
        fun <T> loading(): Resource<T> = Resource(ResourceStatus.LOADING, null, null)

        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)

        fun <T> error(error: Throwable): Resource<T> = Resource(ResourceStatus.ERROR, null, error)
    }
}
