/*
 * Supplies a Koin container by running InitmarketplaceModule.init on each invoke.
 */
package com.talnenia.marketplace.ui.accesscourse

import com.talnenia.marketplace.di.InitmarketplaceModule
import org.koin.core.Koin

internal object LoadFeatureKoinInit : Function0<Koin> {
  override fun invoke(): Koin = InitmarketplaceModule.init()
}
