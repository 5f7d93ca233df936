/*
 * Resolves a ViewCourseViewModel through the Koin container of the given component. It does this
 * only when invoke runs, passing the stored name, scope and parameters in a new InstanceRequest.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class InjectViewCourseViewModelLambda(
        private val receiver: ComponentCallbacks,
        private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition): Function0<ViewCourseViewModel> {
  override fun invoke(): ViewCourseViewModel =
      receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, ViewCourseViewModel::class, scope,
      parameters))
}
