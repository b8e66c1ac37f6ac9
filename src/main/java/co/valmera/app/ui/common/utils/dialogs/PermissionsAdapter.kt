/*
 * Binds a list of Permissions to RecyclerView rows, each showing an icon, a title and a
 * description. A null list counts as empty in getItemCount, so no rows are bound in that case.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.Permissions
import co.valmera.app.utils.DrawableUtils
import co.lynde.uknip.R

class PermissionsAdapter(private val list: ArrayList<Permissions>? = ArrayList()):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_permmision, parent, false)
        return PermissionViewHolder(view)
    }


    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only PermissionViewHolder, so there is
        // a single view type.
        val permissionViewHolder = holder as PermissionViewHolder
        val permission = list?.get(position)

        // The value from getPermissionImage goes through DrawableUtils with the row's own context.
        // A null entry passes null, which clears the icon.
        permissionViewHolder.permissionIcon.setImageDrawable(permission?.let { DrawableUtils.getDrawable(it.getPermissionImage(), holder.itemView.context) })
        permissionViewHolder.titleView.text = permission?.permissionTitle
        permissionViewHolder.descriptionView.text = permission?.permissionText
    }


    /**
     * The views are looked up once per holder and reused on every rebind.
     */
    inner class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val permissionIcon = itemView.findViewById(R.id.iv_permissions) as ImageView
        val titleView = itemView.findViewById(R.id.tv_permissions_title) as TextView
        val descriptionView = itemView.findViewById(R.id.tv_permissions_desc) as TextView

    }
}
