package com.talnenia.connect.data.model.fee

class FeeModel
