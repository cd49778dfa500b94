package com.leo.knowledge.model

/** An event of this day in history. */
class History {
    /**
     * The same id means another item than a knowledge entry's id.
     */
    var id: Int = 0
    var date: String? = null
    var title: String? = null
}
