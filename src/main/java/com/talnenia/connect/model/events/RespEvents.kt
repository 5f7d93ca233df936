package com.talnenia.connect.model.events

class RespEvents
