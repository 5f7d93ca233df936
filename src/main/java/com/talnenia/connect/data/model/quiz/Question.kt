package com.talnenia.connect.data.model.quiz

/**
 * A quiz question as the attempt pages (MyPagerAdapter) take it: the same question the preview
 * shows.
 */
typealias Question = com.talnenia.connect.model.quiz.Data
