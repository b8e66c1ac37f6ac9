/*
 * data and its list start filled, so an unset list reads as empty; each test is a
 * StudentBatchTest.
 */
package co.valmera.app.data.model.studentprofile.performance

import co.valmera.app.data.model.student.dashboard.StudentBatchTest

/** A performance page's answer: the tests a student took. */
class PerformanceResponseModel {
    var data: Data = Data()

    class Data {
        var performanceData: ArrayList<StudentBatchTest> = ArrayList()
    }
}
