package com.talnenia.connect.data.model.quiz

/**
 * The values of the map that MyPagerAdapter shares with its MCQ pages; nothing reads a member.
 */
class Type
