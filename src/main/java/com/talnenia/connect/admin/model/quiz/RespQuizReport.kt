/*
 * An ArrayList of RespQuizReportItem, giving the list its own concrete type.
 */
package com.talnenia.connect.admin.model.quiz

class RespQuizReport : ArrayList<RespQuizReportItem>()
