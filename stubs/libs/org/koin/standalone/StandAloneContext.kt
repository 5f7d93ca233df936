// Stand-in for Koin 1.x (see org/koin/core/Koin.kt).
package org.koin.standalone

import org.koin.core.Koin
import org.koin.dsl.module.Module
import org.koin.dsl.module.ModuleDefinition

object StandAloneContext {

    var koin = Koin()
        private set

    /** Starts a new context holding these modules (a process starts it once, in its Application). */
    fun startKoin(list: List<Module>): Koin {
        koin = Koin()
        return loadKoinModules(list)
    }

    fun loadKoinModules(list: List<Module>): Koin {
        list.forEach { ModuleDefinition(koin.instanceRegistry, it.override).apply(it.definition) }
        return koin
    }
}
