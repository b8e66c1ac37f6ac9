package co.valmera.app.ui.common.youtube.ui.menu

import android.view.View

/** One row of a player's menu: its text, an optional start icon (drawable resource) and what a tap does. */
class MenuItem2(
    val text: CharSequence?,
    val iconRes: Int?,
    val clickListener: View.OnClickListener?
)
