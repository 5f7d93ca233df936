package com.talnenia.connect.utils

/**
 * The toolbar helper, injected by the store's login screen and the settings, which call nothing on it yet.
 */
class ToolbarHelper
