/*
 * The contract for the batches tab's presenter: role checks, listing a user's batches, and the
 * changes a viewer can make, namely adding a student, joining a batch, switching a student's
 * status and removing one.
 */
package co.valmera.app.ui.common.userprofile.batch

import android.os.Parcelable
import co.valmera.app.ui.base.MvpPresenter

interface BatchProgressPresenter<V : BatchProgressView> : MvpPresenter<V> {
    val isStudent: Boolean
    val isTutor: Boolean
    val isParent: Boolean
    val canAddToBatch: Boolean
    fun fetchBatches(userId: Int, tabCategory: Int)
    fun addToBatch()
    fun addStudent(name: String, mobile: String, selected: ArrayList<out Parcelable>?)
    fun requestToJoin(batchCode: String, studentId: Int?)
    fun updateStatus(studentId: Int?, batchCode: String, status: Int)
    fun removeFromBatch(studentId: Int?, batchCode: String)
}
