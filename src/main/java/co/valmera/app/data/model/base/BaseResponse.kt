/*
 * Envelope typed by T; success starts false, message and data null.
 */
package co.valmera.app.data.model.base

/** The server's answer envelope. */
open class BaseResponse<T> {
    var success: Boolean = false
    var message: String? = null
    var data: T? = null
}
