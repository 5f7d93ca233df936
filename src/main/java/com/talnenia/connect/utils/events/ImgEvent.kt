package com.talnenia.connect.utils.events

/** Posted by the content upload sheet when the admin chooses to upload an image. */
class ImgEvent
