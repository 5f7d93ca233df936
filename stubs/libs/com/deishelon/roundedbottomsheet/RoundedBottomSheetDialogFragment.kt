// Stand-in for RoundedBottomSheetDialogFragment (com.deishelon:roundedbottomsheet), which no registry here
// serves: the material bottom sheet dialog fragment (the library only adds rounded corners).
package com.deishelon.roundedbottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment()
