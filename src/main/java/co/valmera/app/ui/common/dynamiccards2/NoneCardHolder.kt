package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.ui.common.dynamiccards.CardViewHolder

/** A card of a type this app does not know: it takes no space and binds nothing. */
class NoneCardHolder(itemView: View, viewType: Int, mContext: Context) : CardViewHolder(itemView, viewType, mContext)
