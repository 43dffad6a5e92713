/*
 * Looks up a friend row's three text views once per holder, so each bind sets their text without
 * searching the view tree again.
 */
package com.veldalin.youli2.invite

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.youli2.R

class FriendViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val nameView: TextView = itemView.findViewById(R.id.tv_name)
    val timeView: TextView = itemView.findViewById(R.id.tv_time)
    val levelView: TextView = itemView.findViewById(R.id.tv_level)
}
