/*
 * Holds a continue-learning card: a title, an optional view-all link, and its pages in order.
 */
package co.valmera.app.data.model.dynamiccards.Continue

import co.valmera.app.data.model.dynamiccards.ContentResponseModel
import co.valmera.app.data.model.dynamiccards.EmblemModel

class ContinueLearningModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var contents: ArrayList<ContentResponseModel>? = null
}
