/*
 * Builds the Koin module from the application Context. The ApiInterface, the Room Database and the
 * marketplace service are singles; every other definition is built anew on each get or inject.
 * Constructor arguments are filled by type through get(), so each class's parameter types must
 * match definitions here. Koin resolves them only when the definition is first requested, so a
 * missing type fails at that screen rather than at startup, and the order of the lines does not
 * matter.
 */
package com.talnenia.connect.di

import android.content.Context
import androidx.room.Room
import com.talnenia.connect.admin.repository.AdminContentRepository
import com.talnenia.connect.admin.repository.AdminFeeDashboardRepository
import com.talnenia.connect.admin.repository.AdminLeadsRepository
import com.talnenia.connect.admin.repository.MainRepository
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.admin.repository.AdminQuizRepository
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import com.talnenia.connect.admin.views.leads.viewmodel.LeadsViewModel
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.customviews.CustomToast
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.devicelock.repository.DevicelockRepository
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel
import com.talnenia.connect.persistance.local.Database
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.RetrofitClient
import com.talnenia.connect.ui.login.LoginViewModel
import com.talnenia.connect.ui.profileprogress.ProfileProgressViewModel
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.UploadFileViewModel
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.LogoUtils
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.fee.viewmodel.FeeViewModel
import com.talnenia.connect.views.homepage.marketplace.PublicStoreViewModel
import org.koin.dsl.module.module

/**
 * The app's definitions. View models and repositories are factories: a screen's view model is
 * disposed with the screen (disposeElements), and a repository reads the token when it is built.
 */
fun appModule(context: Context) = module {
    // The base URL goes through RetrofitClient.local, so the connect.server property redirects
    // this API; getClient is declared nullable, hence the !!.
    single { RetrofitClient.getClient("https://dev.connect-app.example/")!!.create(ApiInterface::class.java) }
    // allowMainThreadQueries lets DAO calls run on the UI thread without Room's check throwing.
    // fallbackToDestructiveMigration drops and recreates the tables when the schema version
    // changes without a migration, which empties quiz_user_response and address.
    single {
        Room.databaseBuilder(context, Database::class.java, "connect.db")
            .allowMainThreadQueries().fallbackToDestructiveMigration().build()
    }
    // Each get returns a DAO of the one Database instance, so all DAOs share its connection.
    factory { get<Database>().getApplicationDao() }
    factory { get<Database>().getAddressDao() }
    // Every injection gets a new Utils wrapping a new CustomToast, both bound to the application
    // Context.
    factory { Utils(context, CustomToast(context)) }
    factory { RouteManager() }
    factory { UserRepository(get(), get()) }
    factory { LoginViewModel(get()) }
    factory { AdminLeadsRepository(get(), get()) }
    factory { LeadsViewModel(get()) }
    factory { BatchViewModel(get(), get()) }
    factory { AdminContentRepository(get(), get()) }
    factory { ContentViewModel(get(), get(), get()) }
    factory { UploadFileViewModel(get()) }
    factory { AdminFeeDashboardRepository(get(), get()) }
    factory { FeeDashboardViewModel(get()) }
    factory { AdminQuizRepository(get(), get()) }
    factory { AdminQuizViewModel(get()) }
    factory { DevicelockRepository(get(), get()) }
    factory { DeviceViewModel(get()) }
    // Its two arguments resolve to the ApiInterface single above and a fresh Utils, matching
    // DoubtsRepository's constructor order.
    factory { DoubtsRepository(get(), get()) }
    factory { AlertDialogHelper() }
    factory { ImageHelper() }
    single { ApiUtils.getMarketPlaceService() }
    factory { MarketPlaceRepository(get(), get()) }
    factory { QuizFetchViewModel(get()) }
    factory { DetectHtml() }
    factory { LogoUtils() }
    factory { ToolbarHelper() }
    factory { MainRepository(get(), get()) }
    factory { AdminFeesViewModel(get(), get(), get(), get()) }
    factory { FeeViewModel(get()) }
    factory { ProfileProgressViewModel(get()) }
    factory { PublicStoreViewModel(get()) }
}
