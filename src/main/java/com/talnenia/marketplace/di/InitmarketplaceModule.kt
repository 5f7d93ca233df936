/*
 * Adds the marketplace Koin module to the standalone Koin context and returns the resulting Koin
 * instance.
 */
package com.talnenia.marketplace.di

import org.koin.core.Koin
import org.koin.standalone.StandAloneContext

object InitmarketplaceModule {

    fun init(): Koin {
        return StandAloneContext.loadKoinModules(listOf(MarketPlaceModule().getMarketPlaceModule()))
    }
}
