package com.talnenia.connect.model.batch

class ReqUserBatches
