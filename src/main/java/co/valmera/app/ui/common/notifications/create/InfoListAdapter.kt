/*
 * A read-only RecyclerView adapter that puts each string of a fixed list into one item_sms_info
 * row. The list is set once in the constructor and never changes.
 */
package co.valmera.app.ui.common.notifications.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R

class InfoListAdapter(private val infoList: List<String>) : RecyclerView.Adapter<InfoListAdapter.InfoViewHolder>() {

    inner class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The lookup runs once when the holder is created, so each bind only sets text.
         */
        private val infoTv = view.findViewById<AppCompatTextView>(R.id.info_tv)

        fun getInfoTv(): AppCompatTextView {
            return infoTv
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sms_info, parent, false)
        return InfoViewHolder(view)
    }


    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.getInfoTv().text = infoList[position]
    }


    override fun getItemCount(): Int {
        return infoList.size
    }
}
