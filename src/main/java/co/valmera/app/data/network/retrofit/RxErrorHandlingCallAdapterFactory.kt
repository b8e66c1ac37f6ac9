/*
 * Wraps the stock RxJava 2 call adapter so that every stream type it builds sends its error
 * through RetrofitException.from before a subscriber sees it. get asks the stock factory first and
 * declines every return type that factory declines. The wrapper keeps the stock response type and
 * changes only adapt, which puts an error-mapping step on the end of the stream the stock adapter
 * built.
 */
package co.valmera.app.data.network.retrofit

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/** RxJava 2 call adapter whose streams fail with [RetrofitException] only, as the presenters cast them. */
class RxErrorHandlingCallAdapterFactory : CallAdapter.Factory() {
    private val original = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = wrapped.responseType()

            /**
             * Each error is mapped once at the end of the stream; one that is already a
             * RetrofitException passes through unchanged.
             */
            override fun adapt(call: Call<Any>): Any = when (val stream = wrapped.adapt(call)) {
                is Observable<*> -> stream.onErrorResumeNext { e: Throwable -> Observable.error(RetrofitException.from(e)) }
                is Single<*> -> stream.onErrorResumeNext { e: Throwable -> Single.error(RetrofitException.from(e)) }
                is Flowable<*> -> stream.onErrorResumeNext { e: Throwable -> Flowable.error(RetrofitException.from(e)) }
                is Maybe<*> -> stream.onErrorResumeNext { e: Throwable -> Maybe.error(RetrofitException.from(e)) }
                is Completable -> stream.onErrorResumeNext { e: Throwable -> Completable.error(RetrofitException.from(e)) }
                else -> stream
            }
        }
    }
}
