// Stand-in for Koin 1.x (org.koin:koin-android 1.0), which no registry here serves: only the API that the
// app's files call. Definitions are kept per class; a factory builds a new instance on every request.
package org.koin.core

import org.koin.core.instance.InstanceRegistry

class Koin {
    val instanceRegistry = InstanceRegistry()
}
