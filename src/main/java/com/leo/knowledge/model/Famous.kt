package com.leo.knowledge.model

/** A famous saying and who said it. */
class Famous {
    /**
     * fastjson fills these from the matching keys; absent keys stay null.
     */
    var name: String? = null
    var content: String? = null
}
