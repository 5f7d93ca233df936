package com.talnenia.connect.utils.events

/** Asks the quiz list to load again. */
class RefreshQuiz
