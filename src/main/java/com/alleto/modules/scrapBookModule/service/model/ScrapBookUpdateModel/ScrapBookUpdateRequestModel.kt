/*
 * Holds update values for a post; every field is nullable and starts as null.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel

class ScrapBookUpdateRequestModel{
    var event_id: Int? = null
    var post_id: String? = null
    var update_description: String? = null
    var update_like: Int? = null
    var delete_post: Int? = null
}
