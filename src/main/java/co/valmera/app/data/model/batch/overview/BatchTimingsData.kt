/*
 * One day's class page; every field is nullable and null until set, so readers must handle absent
 * lists and counts.
 */
package co.valmera.app.data.model.batch.overview

/**
 * A page of a batch's classes on one day: the dates whose attendance is marked, the classes, the
 * students who were in the batch that day and the students in it now.
 */
class BatchTimingsData {
    var selectedDates: ArrayList<String>? = null
    var timings: ArrayList<Timing>? = null
    var totalStudentCount: Int? = null
    var totalStudentInBatch: Int? = null
}
