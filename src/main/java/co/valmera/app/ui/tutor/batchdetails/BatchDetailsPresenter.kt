/*
 * Actions of the batch details screen: load the batch, its students or its tests, each by batch
 * code.
 */
package co.valmera.app.ui.tutor.batchdetails

import co.valmera.app.ui.base.MvpPresenter

interface BatchDetailsPresenter<V : BatchDetailsView> : MvpPresenter<V> {
    fun loadBatch(batchCode: String)

    fun loadStudents(batchCode: String)

    fun loadTests(batchCode: String)
}
