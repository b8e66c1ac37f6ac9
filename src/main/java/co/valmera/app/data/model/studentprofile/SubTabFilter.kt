/*
 * Only key is kept; the class declares no other filter data.
 */
package co.valmera.app.data.model.studentprofile

/** A filter a tab offers; its key names the section (dateRange, testType, batchIdColl, courses). */
class SubTabFilter {
    var key: String? = null
}
