// Stand-in for multicontactpicker (com.wafflecopter:multicontactpicker), which no registry here serves.
package com.wafflecopter.multicontactpicker

enum class LimitColumn { NONE, EMAIL, PHONE }
