/*
 * Supplies the app-wide objects of the Dagger graph from the one Application the module is built
 * with, and pulls in every presenter and view-model binding through PresenterModule. The objects
 * marked @Singleton (Gson, the Retrofit API, the preferences helper, the data manager) live as
 * long as the component. The scheduler provider and the subscription container are made anew for
 * each injection.
 */
package co.valmera.app.di

import android.app.Application
import android.content.Context
import co.lynde.uknip.R
import co.valmera.app.data.AppDataManager
import co.valmera.app.data.DataManager
import co.valmera.app.data.network.ApiHelper
import co.valmera.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory
import co.valmera.app.data.prefs.AppPreferencesHelper
import co.valmera.app.data.prefs.PreferencesHelper
import co.valmera.app.utils.rx.AppSchedulerProvider
import co.valmera.app.utils.rx.SchedulerProvider
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

/** App-wide objects. The REST base URL is the `api_base_url` setting. */
@Module(includes = [PresenterModule::class])
class AppModule(private val application: Application) {

    /**
     * Both this and provideContext return the same Application instance, so Context requests never
     * receive an activity.
     */
    @Provides
    fun provideApplication(): Application = application

    @Provides
    fun provideContext(): Context = application

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun provideApiHelper(gson: Gson): ApiHelper {
        // A connection attempt gives up after 15 seconds, and a stalled read gives up after 30.
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        // The same Gson instance from provideGson parses the bodies, so both use one
        // configuration. Retrofit rejects a base URL that does not end in a slash, so the
        // api_base_url resource must end with one.
        return Retrofit.Builder()
            .baseUrl(application.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory())
            .build()
            .create(ApiHelper::class.java)
    }

    @Provides
    @Singleton
    fun providePreferencesHelper(helper: AppPreferencesHelper): PreferencesHelper = helper

    @Provides
    @Singleton
    fun provideDataManager(dataManager: AppDataManager): DataManager = dataManager

    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = AppSchedulerProvider()

    /**
     * This is unscoped, so each presenter gets its own container. When one presenter clears its
     * container on detach, the other presenters' subscriptions keep running.
     */
    @Provides
    fun provideCompositeDisposable(): CompositeDisposable = CompositeDisposable()
}
