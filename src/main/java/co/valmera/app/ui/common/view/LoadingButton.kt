package co.valmera.app.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The button of the sign-in and sign-up forms, as the bindings find it (a LinearLayout). */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
