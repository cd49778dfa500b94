package com.leo.knowledge.model

/**
 * A knowledge entry: the list gives id, title, name and memo; a detail (knowledge or history) also
 * gives content and its neighbours.
 */
class Knowledge {
    var id: Int = 0
    var title: String? = null
    var name: String? = null
    var memo: String? = null
    var content: String? = null
    /**
     * The snake_case names match the reply's keys, which fastjson fills by name.
     */
    var pre_id: Int = 0
    var pre_title: String? = null
    var next_id: Int = 0
    var next_title: String? = null
}
