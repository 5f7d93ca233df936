// Stand-in for Koin 1.x (see org/koin/core/Koin.kt).
package org.koin.dsl.module

import org.koin.core.instance.InstanceRegistry
import org.koin.standalone.StandAloneContext

class Module(val override: Boolean, val definition: ModuleDefinition.() -> Unit)

/**
 * createOnStart is ignored here; in Koin it builds the module's singles at start.
 */
@Suppress("UNUSED_PARAMETER")
fun module(createOnStart: Boolean = false, override: Boolean = false, definition: ModuleDefinition.() -> Unit) =
    Module(override, definition)

class ModuleDefinition(val registry: InstanceRegistry, val override: Boolean) {

    inline fun <reified T : Any> factory(noinline definition: ModuleDefinition.() -> T) =
        registry.declare(T::class, override, false) { definition() }

    inline fun <reified T : Any> single(noinline definition: ModuleDefinition.() -> T) =
        registry.declare(T::class, override, true) { definition() }

    inline fun <reified T : Any> get(): T = StandAloneContext.koin.instanceRegistry.resolve(T::class)
}
