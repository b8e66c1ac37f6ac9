/*
 * Shows a dialog whose image, loaded from the deeplink's paramOne with a placeholder, acts as a
 * single tap target. On creation it splits paramTwo into a fresh DeeplinkModel. A tap on the image
 * either opens the Intercom message composer with a preset text, when the incoming deeplink's
 * screen is SCREEN_HELP_CHAT, or hands the parsed model to DeeplinkHandler; both paths then
 * dismiss the dialog.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import io.intercom.android.sdk.Intercom

class DeeplinkImageDialog(context: Context, val deeplink : DeeplinkModel?) : Dialog(context) {

    private var imageView : ImageView? = null
    private var closeButton : ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_fragment_image)
        this.imageView = findViewById(R.id.iv_dialog)
        this.closeButton = findViewById(R.id.iv_close)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        ViewUtils.loadImage(imageView, deeplink?.paramOne, R.drawable.image_placeholder)
        // Back presses and outside touches do not close the dialog, so the image tap and the close
        // button are the only ways out.
        setCancelable(false)

        // paramTwo carries the target deeplink as "screen,paramOne,paramTwo"
        val deeplinkModel = DeeplinkModel()
        val value = deeplink?.paramTwo?.split(",")

        value?.let {
            // A split with more than three parts matches no branch and the model keeps its
            // defaults; for example "PROFILE,42" gives screen PROFILE and paramOne 42.
            when(value.size) {

                1-> {
                    deeplinkModel.screen = value[0]
                }

                2-> {
                    deeplinkModel.screen = value[0]
                    deeplinkModel.paramOne = value[1]
                }


                3-> {
                    deeplinkModel.screen = value[0]
                    deeplinkModel.paramOne = value[1]
                    deeplinkModel.paramTwo = value[2]
                }
            }

        }

        imageView?.setOnClickListener {
            // This reads the incoming deeplink's screen, not the screen parsed from paramTwo.
            if(deeplink?.screen == "SCREEN_HELP_CHAT") {
                val text = "I would like to get marketing dashboard ?"
                Intercom.client().displayMessageComposer(text);
            } else {
                DeeplinkHandler.openDeeplink(context, deeplinkModel)
            }
            this.dismiss()
        }

        closeButton?.setOnClickListener {
            this.dismiss()
        }
    }
}
