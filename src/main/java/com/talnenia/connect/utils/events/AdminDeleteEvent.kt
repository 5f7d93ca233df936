package com.talnenia.connect.utils.events

/** The answer of the delete confirmation: true to delete. */
class AdminDeleteEvent(val delete: Boolean)
