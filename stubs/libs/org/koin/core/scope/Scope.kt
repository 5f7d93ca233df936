// Stand-in for Koin 1.x (see org/koin/core/Koin.kt).
package org.koin.core.scope

/**
 * Empty here, while a Koin scope has an id.
 */
class Scope
