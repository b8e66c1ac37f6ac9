/*
 * Shows a bottom sheet with close, camera, gallery and file options, inflated from a data-binding
 * layout. Once the view exists, onViewCreated wires each option. Every option dismisses the sheet,
 * and the three source options then call the matching method on the optional listener. The host
 * must set that listener before a tap for it to be told.
 */
package co.valmera.app.ui.tutor.createtest.paper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import co.valmera.app.binding.ShareOptionsBinding
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class UploadQuePaperSheet : BottomSheetDialogFragment() {

    /**
     * When this is null, a source tap only dismisses the sheet.
     */
    var listener: UploadPaperListener? = null
    private lateinit var binding: ShareOptionsBinding

    interface UploadPaperListener {
        fun onCameraClick()
        fun onGalleryClick()
        fun onFileClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.layout_bottomsheet_upload_que_paper, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.closeOption.setOnClickListener { this.dismiss() }
        // Dismiss runs before the callback, so the host reacts while the sheet is already closing.
        binding.cameraOption.setOnClickListener { this.dismiss(); listener?.onCameraClick() }
        binding.galleryOption.setOnClickListener { this.dismiss(); listener?.onGalleryClick() }
        binding.fileOption.setOnClickListener { this.dismiss(); listener?.onFileClick() }
    }

    companion object {
        fun newInstance(): UploadQuePaperSheet {
            return UploadQuePaperSheet()
        }
    }
}
