/*
 * Holds the four values sent to create a post, all non-null and set once through the constructor.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel

class ScrapBookCreatePostRequestModel(event_id : Int , pic_base64_data : String , description : String , post_category : String) {
    var event_id : Int
    var pic_base64_data  : String
    var description : String
    var post_category : String

    /**
     * The properties have no initializers, so this block must assign every one of them.
     */
    init {
        this.event_id = event_id
        this.pic_base64_data = pic_base64_data
        this.description = description
        this.post_category = post_category
    }
}
