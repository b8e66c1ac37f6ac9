/*
 * Shows a fixed list of menu entries in a RecyclerView, one inflated row per entry. Each bind
 * copies the entry's text and click listener onto its row and, when the entry has an icon
 * resource, places that drawable at the start of the row's title.
 */
package co.valmera.app.ui.common.youtube.ui.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.youtube.ui.menu.MenuItem2
import co.valmera.app.utils.DrawableUtils
import co.lynde.uknip.R

/**
 * menuItems is read by position on every bind and is never changed by the adapter, so its size
 * alone sets the row count.
 */
class MenuAdapter(private val context: Context, private val menuItems: List<MenuItem2>) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ayp_menu_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.root.setOnClickListener(menuItems[position].clickListener)
        holder.titleView.text = menuItems[position].text
        // iconRes is nullable, and the drawable is resolved with the context passed to the
        // adapter, not the parent's.
        menuItems[position].iconRes?.apply {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(this, context),
                null,
                null,
                null
            )
        }
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    inner class MenuViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = root.findViewById(R.id.text)
    }

}
