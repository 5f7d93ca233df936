// Stand-in for Koin 1.x (see org/koin/core/Koin.kt).
package org.koin.core.instance

import kotlin.reflect.KClass

class InstanceRegistry {

    private class Definition(val single: Boolean, val create: () -> Any) {
        var instance: Any? = null
    }

    private val definitions = HashMap<KClass<*>, Definition>()

    fun declare(clazz: KClass<*>, override: Boolean, single: Boolean, create: () -> Any) {
        if (!override && definitions.containsKey(clazz)) {
            throw IllegalStateException("Already declared: ${clazz.qualifiedName}")
        }
        definitions[clazz] = Definition(single, create)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> resolve(clazz: KClass<T>): T {
        val definition = definitions[clazz]
            ?: throw IllegalStateException("No definition for ${clazz.qualifiedName}")
        if (!definition.single) return definition.create() as T
        return (definition.instance ?: definition.create().also { definition.instance = it }) as T
    }

    /**
     * This stub resolves by class alone and ignores the request's name, scope and parameters,
     * which Koin 1.x uses.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(request: InstanceRequest): T = resolve(request.clazz) as T
}
