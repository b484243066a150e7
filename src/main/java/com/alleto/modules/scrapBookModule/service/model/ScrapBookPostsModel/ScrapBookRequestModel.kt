/*
 * Wraps one non-null event id, required at construction, for a posts request.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel

class ScrapBookRequestModel(var event_id :Int)
