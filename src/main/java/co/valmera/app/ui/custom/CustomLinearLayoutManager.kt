package co.valmera.app.ui.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The vertical layout manager of a tab's card list. */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false)
