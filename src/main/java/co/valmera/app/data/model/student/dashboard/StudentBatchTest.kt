/*
 * scoredMarks may be null while maxMarks defaults to 0f, so a percentage such as 45 of 60 = 75%
 * needs both checked first.
 */
package co.valmera.app.data.model.student.dashboard

/** A test a student took, with the marks scored. */
class StudentBatchTest {
    var testName: String? = null
    var tutorName: String? = null
    var courseName: String? = null
    var batchName: String? = null
    var testType: Int? = null
    var onlineTestType: Int? = null
    var startTime: String? = null
    var endTime: String? = null
    var scoredMarks: Float? = null
    var maxMarks: Float = 0f
    var solutionUrl: String? = null
}
