/*
 * Resolves the shared Utils object from the Koin container of the given Android component. Each
 * call packs the stored name, scope and parameter definition into a new InstanceRequest for the
 * registry.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class InjectUtilsLambda(
        private val receiver: ComponentCallbacks,
        private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition): Function0<Utils> {
  override fun invoke(): Utils =
      receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, Utils::class, scope, parameters))
}
