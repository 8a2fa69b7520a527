package com.obvomex.custom.network.response

/** One page of posts, with the attributes they can be filtered by. */
class GetAllPostResponse {
    /**
     * listposts is null when absent. attributes starts empty.
     */
    var listposts: List<GetAllPagesResponseList>? = null
    var attributes: ArrayList<Attributes> = ArrayList()
}
