/*
 * Locates one content entry by flat index, section and sub-section numbers, and type.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

data class ContentIndex(
    val index: Int,
    val sectionNo: Int,
    val contentNo: Int,
    val subSectionNo: Int,
    val subContentNo: Int,
    val type: ContentType
)
