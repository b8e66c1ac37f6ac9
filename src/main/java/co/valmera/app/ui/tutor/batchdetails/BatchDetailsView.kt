/*
 * Callbacks through which the batch details presenter delivers the batch and the lists of its
 * students and tests, but only while the view is attached.
 */
package co.valmera.app.ui.tutor.batchdetails

import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.base.MvpView

/** A tutor's batch: its details, students and practice tests. */
interface BatchDetailsView : MvpView {
    fun showBatch(batch: BatchList)

    fun showStudents(students: ArrayList<StudentBaseModel>)

    fun showTests(tests: ArrayList<TestBaseModel>)
}
