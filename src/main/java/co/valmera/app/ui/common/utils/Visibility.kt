package co.valmera.app.ui.common.utils

import android.view.View

/** VISIBLE for true, GONE for false. */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE
