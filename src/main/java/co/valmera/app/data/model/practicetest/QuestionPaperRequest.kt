package co.valmera.app.data.model.practicetest

/** A practice test's question paper as it is created or edited: the marking scheme and the files. */
class QuestionPaperRequest(
    var name: String?,
    var totalQuestions: Int,
    var correctMarks: Double,
    var incorrectMarks: Double,
    var maxMarks: Double,
    var attachments: List<File>
) {
    /** A file of the paper: its server url once uploaded, else where it lies on the device. */
    class File(var url: String?, var localPath: String?)
}
