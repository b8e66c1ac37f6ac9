/*
 * Holders for the paged batch list: each BatchNew row sits in a TotalBatchesNew page alongside
 * counts and screen flags.
 */
package co.valmera.app.data.model.batchV2

import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import java.util.ArrayList

/** The tutor's batches list as the server pages it. */
class BatchesListingModel {

    /** One row: a batch with its first students and its counts. */
    class BatchNew {
        var batchId: Int = 0
        /**
         * Code and name can't be null and start empty, unlike labelDesc.
         */
        var batchCode: String = ""
        var name: String = ""
        var labelDesc: String? = null
        var students: ArrayList<StudentBaseModel>? = null
        var currentStudentsCount: Int = 0
        /**
         * Nullable, unlike currentStudentsCount, which defaults to 0.
         */
        var requestedStudentsCount: Int? = null
    }

    /** A page of batches, the total that matches, and what the tutor may do on the list screen. */
    class TotalBatchesNew {
        var totalBatchesCount: Int? = null
        var batchList: ArrayList<BatchNew>? = null
        var canCreateMoreBatches: Boolean? = null
        var helpVideosEnabled: Boolean? = null
        /**
         * Both the list and its items may be null.
         */
        var helpVideos: ArrayList<HelpVideoData?>? = null
    }
}
