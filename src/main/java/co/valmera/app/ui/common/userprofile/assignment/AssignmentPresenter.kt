/*
 * The contract for the assignments tab's presenter: a plain load, a filtered reload by batch,
 * course, date range and test type, counts by status, and checks of the viewer's role.
 */
package co.valmera.app.ui.common.userprofile.assignment

import co.valmera.app.ui.base.MvpPresenter

interface AssignmentPresenter<V : AssignmentView> : MvpPresenter<V> {
    fun getAssignments(userId: Int, tabCategory: Int?)
    fun getFilteredAssignments(userId: Int, tabCategory: Int?, batchIds: HashSet<Int>, courseIds: HashSet<Int>,
                               startDate: String?, endDate: String?, testTypeIds: HashSet<Int>)
    fun fetchPendingAssignments(userId: Int, statusId: Int)
    fun fetchSubmittedAssignments(userId: Int, statusId: Int)
    fun isTutor(): Boolean
    fun isParent(): Boolean
}
