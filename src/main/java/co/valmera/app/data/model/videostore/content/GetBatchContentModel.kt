/*
 * Both data and contentList may be null; each item is a Serializable ContentBaseModel.
 */
package co.valmera.app.data.model.videostore.content

/** A page of a course folder's content. */
class GetBatchContentModel {
    var data: BatchContentModel? = null

    class BatchContentModel {
        var contentList: ArrayList<ContentBaseModel>? = null
    }
}
