package com.talnenia.connect.admin.views.batch

/** Which batches a BatchAdapter lists. */
enum class BatchType { REGISTERED, DELETED }
