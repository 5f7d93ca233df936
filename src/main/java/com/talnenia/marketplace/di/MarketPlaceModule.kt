/*
 * Declares the marketplace Koin module that supplies the course, store and cart view models, each
 * built with one constructor dependency that get() resolves from the container.
 */
package com.talnenia.marketplace.di

import com.talnenia.marketplace.ui.accesscourse.ViewCourseViewModel
import com.talnenia.marketplace.ui.cart.viewmodel.CartViewModel
import com.talnenia.marketplace.ui.mycourses.MyCourseViewModel
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import org.koin.dsl.module.module

class MarketPlaceModule {
    /**
     * With override = true, these definitions replace earlier definitions of the same view model
     * types instead of being rejected as duplicates.
     */
    fun getMarketPlaceModule() = module(override = true) {
        // Each factory definition builds a new view model on every request rather than sharing one
        // instance.
        factory { MyCourseViewModel(get()) }
        factory { ViewCourseViewModel(get()) }
        factory { PublicStoreViewModel(get()) }
        factory { CartViewModel(get()) }
    }
}
