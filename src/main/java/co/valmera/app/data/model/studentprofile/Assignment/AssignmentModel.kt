/*
 * statusColor starts as a fixed colour string and keeps it unless the data supplies another; every
 * other field may be null.
 */
package co.valmera.app.data.model.studentprofile.Assignment

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** An assignment given to a student. */
class AssignmentModel {
    var topic: String? = null
    var tutorName: String? = null
    var submissionDate: String? = null
    var status: String? = null
    var statusColor: String = "#9E9E9E"
    var deeplink: DeeplinkModel? = null
}
