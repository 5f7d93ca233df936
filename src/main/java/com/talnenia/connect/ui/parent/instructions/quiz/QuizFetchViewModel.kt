/*
 * Fetches a quiz preview from the store repository on the io scheduler and publishes either the
 * result or an error message through two LiveData the fragment observes.
 */
package com.talnenia.connect.ui.parent.instructions.quiz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.quiz.QuizPreview
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A quiz's questions for its preview (QuizPreviewFragment).
 */
class QuizFetchViewModel(private val marketPlaceRepository: MarketPlaceRepository) : ViewModel() {

    /**
     * The mutable fields stay private, so only this view model sets values and the view sees
     * read-only LiveData.
     */
    private val quizPreview = MutableLiveData<QuizPreview>()
    fun getQuizPreviewLiveData(): LiveData<QuizPreview> = quizPreview
    private val quizError = MutableLiveData<String>()
    fun quizError(): LiveData<String> = quizError

    fun getQuizPreview(quizId: String) {
        // Results are set on the main thread, which LiveData's value setter requires; an error
        // becomes text through Constants.getErrorMessage.
        marketPlaceRepository.getQuizPreview(quizId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ quizPreview.value = it }, { quizError.value = Constants.getErrorMessage(it) })
    }
}
