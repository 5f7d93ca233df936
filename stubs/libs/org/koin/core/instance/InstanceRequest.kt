// Stand-in for Koin 1.x (see org/koin/core/Koin.kt).
package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

class InstanceRequest(val name: String, val clazz: KClass<*>, val scope: Scope?, val parameters: ParameterDefinition)
