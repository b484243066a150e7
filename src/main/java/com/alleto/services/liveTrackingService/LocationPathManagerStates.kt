/*
 * Names the phases that the path manager's state field moves between.
 */
package com.alleto.services.liveTrackingService

enum class LocationPathManagerStates {

    start,
    record,
    pause,
    stop
}
