/*
 * Response model built for reflective parsing: mutable nullable fields and no-arg constructors, so
 * any key missing from the JSON stays null.
 */
package com.alleto.modules.leaderBoardModule.service.model

import java.util.ArrayList

class LeaderBoardResultModel() {

    var status: Int? = null
    var message: String? = null
    /**
     * Column definitions; each row cell in DataModel carries a colName of the same kind.
     */
    var columns: java.util.ArrayList<ColumnData>? = null
    var leaderboardTypes: java.util.ArrayList<LeaderBoardType>? = null
    var leaderboardDataDto: LeaderBoardData? = null

   class LeaderBoardType {
        var label: String? = null
        var type: String? = null
    }

    class ColumnData {
        var colName: String? = null
        var displayName: String? = null
        var unitName: String? = null
        var unitPrefix: Boolean?=null
    }

    class LeaderBoardData {
        var type: String? = null
        var rows: java.util.ArrayList<RowsData>? = null

        class RowsData {
            var rowGUID: String? = null
            var rowImgUrl: String? = null
            var rowName: String? = null
            var data: ArrayList<DataModel>? = null

            class DataModel {
                var colName: String? = null
                /**
                 * Typed Any, so callers must check the runtime type; a default Gson yields String,
                 * Double for every number, Boolean, List or Map.
                 */
                var colValue: Any? = null
                var colMedal: String? = null
            }
        }
    }



}
