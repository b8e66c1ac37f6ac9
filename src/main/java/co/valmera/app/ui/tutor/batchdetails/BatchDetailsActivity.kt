/*
 * Tutor's batch screen. It asks the presenter for the batch by the code in its intent, and the
 * first reply builds the tab pages into a ViewPager: attendance, students, tests and, for an
 * online batch, a batch card. The students and tests tabs ask this activity for their data through
 * their listener interfaces. The presenter's showStudents and showTests replies go to the first
 * page of the matching type. The floating button and test taps open UpdateTestActivity, and an OK
 * result from it reloads the tests.
 */
package co.valmera.app.ui.tutor.batchdetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import co.lynde.uknip.R
import co.valmera.app.binding.BatchDetailsBinding
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.ui.tutor.batchdetails.tests.BatchTestsFragment
import co.valmera.app.ui.tutor.batchdetails.timings.TutorAttendanceFragment
import co.valmera.app.ui.tutor.home.batcheslist.OnlineBatchFragment
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity
import javax.inject.Inject

/**
 * A tutor's batch (PARAM_BATCH_CODE): its classes of the day, students and practice tests in tabs,
 * plus the batch card of an online batch. param_open_tab = StudentsFragment.TAG opens the students.
 */
class BatchDetailsActivity : BaseActivity(), BatchDetailsView, TutorAttendanceFragment.BatchProvider,
    StudentsFragment.OnFragmentInteractionListener, BatchTestsFragment.TestsListener {

    /**
     * Field-injected in onCreate; it must not be used before activityComponent.inject runs.
     */
    @Inject
    lateinit var presenter: BatchDetailsPresenter<BatchDetailsView>

    private lateinit var binding: BatchDetailsBinding
    /**
     * The last batch from showBatch. It stays null until the first reply, and getBatch,
     * isBatchActive and openTest all allow for that.
     */
    private var batch: BatchList? = null
    private var batchCode: String = ""
    /**
     * Pages and titles are parallel lists: titles[i] labels pages[i]. Both are filled only once,
     * in showBatch.
     */
    private val pages = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BatchDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection comes before onAttach, and both come before loadBatch at the end, so the
        // presenter exists and holds its view when the first reply arrives.
        activityComponent.inject(this)
        presenter.onAttach(this)
        // A missing extra leaves an empty code, which is still sent with every request.
        batchCode = intent.getStringExtra(PARAM_BATCH_CODE) ?: ""
        binding.ivBack.setOnClickListener { finish() }
        // The button opens a new test (null) and stays hidden until the tests tab is selected.
        binding.fabBatchDetails.setOnClickListener { openTest(null) }
        binding.fabBatchDetails.visibility = View.GONE
        // Each time a TutorAttendanceFragment held directly by this manager gets a view, including
        // when the pager recreates it, its errors are enabled and its events are fetched again.
        // Passing false means fragments nested inside other fragments are not watched.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is TutorAttendanceFragment) {
                    f.setErrorsEnabled(true)
                    f.refreshEvents()
                }
            }
        }, false)
        presenter.loadBatch(batchCode)
    }

    override fun showBatch(batch: BatchList) {
        this.batch = batch
        binding.tvToolbarBatchName.text = batch.name
        binding.tvToolbarClass.text = batch.courseName
        binding.tvToolbarSubject.text = batch.subjects
        // The toolbar shows every reply, but the pages are built only once; a later showBatch, for
        // example after a retry, changes only the texts above.
        if (pages.isNotEmpty()) {
            return
        }
        // A batch without co-owner settings gets a default BatchCoownerSettings instead of null.
        addPage(TutorAttendanceFragment.newInstance(batch.coownerSettings ?: BatchCoownerSettings()), R.string.tutor_tab_classes)
        addPage(StudentsFragment(), R.string.tutor_tab_students)
        addPage(BatchTestsFragment(), R.string.tutor_tab_tests)
        // Only a batch whose type is ONLINE_BATCH gets a fourth page: a batch card given a
        // BatchBaseModel under PARAM_BATCH and titled with the batch name, or an empty title when
        // the name is null.
        if (batch.type == ONLINE_BATCH) {
            val card = OnlineBatchFragment()
            card.arguments = Bundle().apply {
                putParcelable("PARAM_BATCH", BatchBaseModel().also {
                    it.batchId = batch.batchId
                    it.batchCode = batch.batchCode
                    it.name = batch.name
                    it.imageUrl = batch.imageUrl
                })
            }
            pages.add(card)
            titles.add(batch.name ?: "")
        }
        // The adapter serves the fragment instances kept in pages. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
        binding.viewPagerBatchDetails.adapter = object : FragmentPagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        binding.viewPagerBatchDetails.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // onPageSelected does not fire for the starting attendance tab, so the button
                // stays GONE from onCreate until the page changes; selecting index 2, the tests
                // tab, shows it.
                binding.fabBatchDetails.visibility = if (pages[position] is BatchTestsFragment) View.VISIBLE else View.GONE
            }
        })
        // Tab labels come from getPageTitle, so titles must stay in the same order as pages.
        binding.tabLayoutBatchDetails.setupWithViewPager(binding.viewPagerBatchDetails)
        // When param_open_tab equals StudentsFragment.TAG, the pager jumps to the students tab at
        // index 1.
        if (StudentsFragment.TAG == intent.getStringExtra(PARAM_OPEN_TAB)) {
            openAddStudents()
        }
    }

    private fun addPage(fragment: Fragment, title: Int) {
        pages.add(fragment)
        titles.add(getString(title))
    }

    /**
     * Returns the first page of the given class, or null when there is none, as before showBatch
     * has built the pages; a reply for a missing tab is then dropped.
     */
    private fun <T : Fragment> page(type: Class<T>): T? = pages.filterIsInstance(type).firstOrNull()

    override fun showStudents(students: ArrayList<StudentBaseModel>) {
        page(StudentsFragment::class.java)?.showStudents(students)
    }

    override fun showTests(tests: ArrayList<TestBaseModel>) {
        page(BatchTestsFragment::class.java)?.showTests(tests)
    }

    override fun openAddStudents() {
        // Selects the students tab by its index in pages; nothing happens when there is no such
        // page.
        page(StudentsFragment::class.java)?.let { binding.viewPagerBatchDetails.currentItem = pages.indexOf(it) }
    }

    /**
     * False until a batch arrives, since null never equals ACTIVE.
     */
    override fun isBatchActive(): Boolean = batch?.isActive == ACTIVE

    override fun getBatch(): BatchList? = batch

    override fun loadStudents() {
        presenter.loadStudents(batchCode)
    }

    override fun loadTests() {
        presenter.loadTests(batchCode)
    }

    override fun onTestClicked(test: TestBaseModel) {
        openTest(test)
    }

    /** Opens a test's question paper to edit, or a new one when test is null. */
    private fun openTest(test: TestBaseModel?) {
        val batchModel = BatchBaseModel().also {
            // Before the batch has loaded, the id falls back to 0 and the name to null; the code
            // always comes from the intent.
            it.batchId = batch?.batchId ?: 0
            it.batchCode = batchCode
            it.name = batch?.name
        }
        val intent = Intent(this, UpdateTestActivity::class.java)
        intent.putExtra(UpdateTestActivity.PARAM_BATCH, batchModel)
        test?.let { intent.putExtra(UpdateTestActivity.PARAM_TEST, it) }
        // REQUEST_TEST tags the result so onActivityResult can pick it out.
        startActivityForResult(intent, REQUEST_TEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the test screen reloads the tests; a cancelled one leaves the
        // list as it was.
        if (requestCode == REQUEST_TEST && resultCode == Activity.RESULT_OK) {
            presenter.loadTests(batchCode)
        }
    }

    override fun onDestroy() {
        // The presenter detaches before super, so replies that arrive during teardown find no
        // view.
        presenter.onDetach()
        super.onDestroy()
    }

    companion object {
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_OPEN_TAB = "param_open_tab"
        const val PARAM_OPEN_TAB_JOIN = "PARAM_OPEN_TAB_JOIN"
        private const val REQUEST_TEST = 4411
        private const val ACTIVE = 1
        private const val ONLINE_BATCH = 2
    }
}
