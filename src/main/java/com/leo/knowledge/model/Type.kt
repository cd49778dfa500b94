package com.leo.knowledge.model

/** A knowledge category. */
class Type {
    /**
     * Filled by fastjson from each element of the reply's data array.
     */
    var id: Int = 0
    var name: String? = null
}
