package com.leo.knowledge.model

/** A two-part saying (歇后语). */
class Xhy {
    /**
     * Filled by fastjson from each element of the data array; absent keys stay null.
     */
    var key: String? = null
    var question: String? = null
}
