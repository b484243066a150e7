/*
 * Holds one step count with its start and end times, all nullable.
 */
package com.alleto.services.googleFit.model

class GoogleFitStepsModel{
    var startTime: Any ?=null
    var endTime: Any ?=null
    var count: Int ?=null

}
