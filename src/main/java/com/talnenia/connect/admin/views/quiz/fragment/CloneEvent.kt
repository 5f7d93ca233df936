package com.talnenia.connect.admin.views.quiz.fragment

/** Asks the quiz list to clone the quiz last tapped. */
class CloneEvent
