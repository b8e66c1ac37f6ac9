/*
 * Turns any throwable from an API call into one RetrofitException with a kind, an HTTP code (-1
 * when there is none) and a message; from builds it, and an HTTP error's JSON body supplies the
 * message where it parses.
 */
package co.valmera.app.data.network.retrofit

import com.google.gson.JsonParser
import retrofit2.HttpException
import java.io.IOException

/**
 * Every error of an API stream, as the presenters receive it: an HTTP answer other than 2xx, a network
 * failure, or an unexpected one. [errorMessage] is the server's "message" where it sent one.
 */
class RetrofitException(
    val kind: Kind,
    val code: Int,
    val errorMessage: String?,
    cause: Throwable
) : RuntimeException(errorMessage ?: cause.message, cause) {

    enum class Kind { HTTP, NETWORK, UNEXPECTED }

    companion object {
        /**
         * An argument that is already a RetrofitException comes back as the same object, so
         * mapping twice changes nothing.
         */
        fun from(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> {
                val body = try {
                    throwable.response()?.errorBody()?.string()
                } catch (e: IOException) {
                    null
                }
                // Anything that fails to parse as an object with a string "message" ends in null;
                // e.g. {"message":"Bad OTP"} gives "Bad OTP".
                val message = try {
                    JsonParser.parseString(body).asJsonObject.get("message")?.asString
                } catch (e: RuntimeException) {
                    null
                }
                // With no JSON message, the status text is used, e.g. a 404 keeps code 404.
                RetrofitException(Kind.HTTP, throwable.code(), message ?: throwable.message(), throwable)
            }
            is IOException -> RetrofitException(Kind.NETWORK, -1, "No internet connection", throwable)
            else -> RetrofitException(Kind.UNEXPECTED, -1, throwable.message, throwable)
        }
    }
}
