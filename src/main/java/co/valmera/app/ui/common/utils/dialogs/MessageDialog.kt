/*
 * Builds a configurable two-button message dialog from constructor arguments: the icon, title,
 * description and button labels are applied in onCreate, and each button dismisses the dialog
 * before reporting to the listener. The type value is passed back unchanged through onConfirm or
 * onCancel, so one listener can tell several dialogs apart.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import co.lynde.uknip.R

/**
 * type is only echoed to the listener. When cancelable is true, a back press or outside touch
 * closes the dialog without calling either listener method, because no cancel listener is set
 * here.
 */
class MessageDialog(context: Context, val type : Int,
                    private val iconResId : Int,
                    private val titleText : String,
                    private val descriptionText : String,
                    private val btn_text : String,
                    val listener : OnMessageDialogListener,
                    private val showCancelButton: Boolean = true,
                    private val can_btn_text: String = "",
                    private val cancelable: Boolean = true) : Dialog(context) {

    private var imageView : ImageView? = null
    private var titleView : TextView?  = null
    private var descriptionView: TextView? = null
    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message_image)
        this.imageView = findViewById(R.id.iv_dialog_top)
        this.titleView = findViewById(R.id.tv_dialog_title)
        this.descriptionView = findViewById(R.id.tv_dialog_description)
        this.positiveButton = findViewById(R.id.tv_done)
        this.negativeButton = findViewById(R.id.tv_no)

        // With both buttons shown, the positive label is pushed to the end and the negative label
        // to the start. With only the positive button, that label is centred. The negative label
        // falls back to "CANCEL" when can_btn_text is empty.
        if (showCancelButton) {
            negativeButton?.visibility = View.VISIBLE
            positiveButton?.gravity = Gravity.END
            negativeButton?.gravity = Gravity.START
            if (!TextUtils.isEmpty(can_btn_text)) {
                negativeButton?.text = can_btn_text
            } else {
                negativeButton?.text = "CANCEL"
            }

        } else {
            negativeButton?.visibility = View.GONE
            positiveButton?.gravity = Gravity.CENTER_HORIZONTAL
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(cancelable)

        imageView?.setImageResource(iconResId)
        titleView?.text = titleText
        descriptionView?.text = descriptionText

        this.positiveButton?.text = btn_text

        positiveButton?.setOnClickListener {
            // Dismissal comes before the callback on both buttons, so the listener runs while this
            // dialog is already closing.
            this.dismiss()
            listener.onConfirm(type)
        }

        negativeButton?.setOnClickListener {
            this.dismiss()
            listener.onCancel(type)
        }
    }

    companion object {

    }

    /**
     * This interface is used to observe if the user pressed yes or no
     */
    interface OnMessageDialogListener {
        /**
         * Both methods receive the type given to the constructor, not a value tied to which dialog
         * instance fired.
         */
        fun onConfirm(type : Int)
        fun onCancel(type: Int)
    }
}
