/*
 * An ArrayList of RespUnattemptedQuizItem, giving the list its own concrete type.
 */
package com.talnenia.connect.admin.model.quiz

class RespUnattemptedQuiz : ArrayList<RespUnattemptedQuizItem>()
