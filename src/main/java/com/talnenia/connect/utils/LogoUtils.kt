package com.talnenia.connect.utils

/**
 * The institute's logo helper, injected by the store's login screen, which calls nothing on it yet.
 */
class LogoUtils
