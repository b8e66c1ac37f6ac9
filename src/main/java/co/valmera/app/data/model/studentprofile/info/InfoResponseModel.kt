/*
 * Both levels start filled, so an unset key reads as empty, not null.
 */
package co.valmera.app.data.model.studentprofile.info

/** The info tab's answer. */
class InfoResponseModel {
    var data: Data = Data()

    class Data {
        var responseData: ArrayList<InfoAdapterModel> = ArrayList()
    }
}
