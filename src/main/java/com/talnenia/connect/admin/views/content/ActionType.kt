/*
 * A one-value enum, passed to VideoActionFragment as its type argument.
 */
package com.talnenia.connect.admin.views.content

/** What an action sheet acts on. */
enum class ActionType {
    CONTENT
}
