/*
 * Finds markup with one precompiled regex search; null is never HTML.
 */
package com.talnenia.connect.utils

/**
 * Tells markup from plain text: a text with an HTML tag (an opening, closing or self-closing one) or a
 * character entity is HTML and is loaded as it is; anything else is wrapped first (Utils.getHtmlString).
 */
class DetectHtml {

    /**
     * Example: "a < b" matches nothing, while "<br/>" and "&amp;" both match.
     */
    private val markup = Regex("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^<>]*)?/?>|&(#[0-9]+|[a-zA-Z]+);")

    fun isHtml(text: String?): Boolean = text != null && markup.containsMatchIn(text)
}
