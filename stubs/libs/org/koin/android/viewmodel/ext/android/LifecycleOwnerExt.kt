// Stand-in for Koin 1.x (see org/koin/core/Koin.kt): the view model is kept by its owner's ViewModelStore.
package org.koin.android.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.standalone.StandAloneContext

/**
 * Takes no name or parameters, which Koin's viewModel accepts.
 */
inline fun <reified T : ViewModel> LifecycleOwner.viewModel(): Lazy<T> = lazy {
    ViewModelProvider(this as ViewModelStoreOwner, object : ViewModelProvider.Factory {
        override fun <V : ViewModel> create(modelClass: Class<V>): V =
            modelClass.cast(StandAloneContext.koin.instanceRegistry.resolve(T::class))!!
    }).get(T::class.java)
}
