/*
 * A plain two-value enum with no fields or behaviour of its own.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

/**
 * Where an item sits in a section: directly in it, or inside one of its sub-sections.
 */
enum class ContentType {
    SECTION, SUB_SECTION
}
