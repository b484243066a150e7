/*
 * Carries the event id and post id for a like request.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel

class ScrapBookPostsLikeRequestModel (
           var event_id: Int,
           var post_id:String)
