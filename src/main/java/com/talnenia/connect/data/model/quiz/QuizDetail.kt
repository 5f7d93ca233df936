/*
 * An empty class that only implements Serializable, so it can travel in Bundles.
 */
package com.talnenia.connect.data.model.quiz

import java.io.Serializable

class QuizDetail : Serializable
