/*
 * Resolves a PublicStoreViewModel from the Koin container reached through an Android component.
 * Each invoke builds a fresh InstanceRequest from the stored name, scope and parameters and hands
 * it to the instance registry.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.content.ComponentCallbacks
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class InjectPublicStoreViewModelLambda(
        private val receiver: ComponentCallbacks,
        private val name: String,
        private val scope: Scope,
        private val parameters: ParameterDefinition): Function0<PublicStoreViewModel> {
  /**
   * Nothing is resolved until invoke runs, so Koin must be started by then.
   */
  override fun invoke(): PublicStoreViewModel =
      receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, PublicStoreViewModel::class, scope,
      parameters))
}
