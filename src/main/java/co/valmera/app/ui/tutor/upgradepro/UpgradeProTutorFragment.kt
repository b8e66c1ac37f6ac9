/*
 * A bottom sheet that inflates its layout and whose close button only dismisses it.
 */
package co.valmera.app.ui.tutor.upgradepro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_upgrade_pro_tutor.*

/** The "upgrade to Pro" sheet. Pro plans cannot be bought in this app, so it only says so. */
class UpgradeProTutorFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * A tag for showing or finding the sheet in a fragment manager.
         */
        const val TAG = "UpgradeProTutorFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_upgrade_pro_tutor, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view reference resolves against the inflated layout, so it is used only
        // after onCreateView has returned it.
        upgrade_pro_close.setOnClickListener { dismiss() }
    }
}
