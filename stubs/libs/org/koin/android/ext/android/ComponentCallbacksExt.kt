// Stand-in for Koin 1.x (see org/koin/core/Koin.kt).
package org.koin.android.ext.android

import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.standalone.StandAloneContext

@Suppress("unused")
fun ComponentCallbacks.getKoin(): Koin = StandAloneContext.koin

/**
 * Resolves by class alone; Koin's inject also takes a name, a scope and parameters.
 */
inline fun <reified T : Any> ComponentCallbacks.inject(): Lazy<T> =
    lazy { getKoin().instanceRegistry.resolve(T::class) }
