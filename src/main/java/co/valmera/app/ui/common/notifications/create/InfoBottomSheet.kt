/*
 * Bottom sheet that lists strings handed to newInstance. newInstance stores the list in the
 * fragment arguments under "info_list", which the framework keeps when the fragment is recreated.
 * onViewCreated reads the list back and calls populate, which puts it in the RecyclerView through
 * InfoListAdapter. populate also makes tv_apply and title_tv close the sheet.
 */
package co.valmera.app.ui.common.notifications.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.AppIds
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class InfoBottomSheet : BottomSheetDialogFragment() {

    private var infoList: List<String>? = null

    companion object {
        fun newInstance(list: ArrayList<String>): InfoBottomSheet {
            val fragment = InfoBottomSheet()
            val args = Bundle()
            args.putStringArrayList("info_list", list)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sms_info_bottomsheet_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            // getStringArrayList returns null when the key is absent. populate then returns early.
            infoList = arguments.getStringArrayList("info_list")
            populate()
        }
    }

    private fun populate() {
        val list = infoList
        // With a null or empty list, populate stops here. No adapter is set and no close listeners
        // are attached, so tv_apply and title_tv do nothing.
        if (list == null || list.isEmpty()) {
            return
        }

        // The ?. skips the block if info_rv is not in the inflated layout.
        requireView().findViewById<RecyclerView>(AppIds.ViewIds.info_rv)?.apply {
            adapter = InfoListAdapter(list)
        }

        requireView().findViewById<TextView>(AppIds.ViewIds.tv_apply)?.setOnClickListener {
            dismiss()
        }

        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.title_tv)?.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
