/*
 * An ArrayList of ResQuizByBatchItem, giving the list its own concrete type.
 */
package com.talnenia.connect.admin.model.quiz

class ResQuizByBatch : ArrayList<ResQuizByBatchItem>()
