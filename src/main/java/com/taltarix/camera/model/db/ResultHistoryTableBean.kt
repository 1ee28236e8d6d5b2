package com.taltarix.camera.model.db

/**
 * One saved recognition: the photo, a title, the result type and the response as JSON.
 */
class ResultHistoryTableBean {
    var localPath: String? = null
    var title: String? = null
    var type = 0
    var result: String? = null
    /**
     * Epoch millis, as set when the result is saved.
     */
    var time = 0L
}
