package com.talnenia.connect.utils.events

/** Posted by the content upload sheet to upload the picked file, with its "downloadable" switch. */
class FileUploadEvent(val isDownloadable: Boolean)
