/*
 * Shows invited friends as rows and holds them in one nullable list that may start null.
 * addFriends appends to that list and tells the RecyclerView only which range was inserted, while
 * replaceFriends swaps in a new list and redraws every row. When type is 3, each row also shows
 * the member's msg.
 */
package com.veldalin.youli2.invite

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.youli2.R
import com.veldalin.youli2.invite.model.InviteMember

class FriendAdapter(private val context: Context,
                    private var friends: MutableList<InviteMember>?,
                    private val type: Int) : RecyclerView.Adapter<FriendViewHolder>() {
    fun addFriends(friends: MutableList<InviteMember>) {
        // The offset is taken before the new items are added. For example, with 4 existing and 3
        // new, rows 4 to 6 are reported as inserted.
        val offset:Int = if (this.friends.isNullOrEmpty()) 0 else this.friends!!.size
        if (this.friends == null) this.friends = mutableListOf()
        this.friends?.addAll(friends)
        notifyItemRangeInserted(offset, friends.size)
    }

    override fun getItemCount(): Int = friends?.size ?: 0

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        // A null list gives an item count of 0, so bind is only reached once a list exists.
        val member = friends!![position]
        holder.nameView.text = member.nickname
        holder.timeView.text = member.createTime
        if (type == 3) {
            holder.levelView.text = member.msg
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_layout_friend, parent, false)
        return FriendViewHolder(view);
    }

    fun replaceFriends(friends: MutableList<InviteMember>) {
        // The caller's list is kept by reference, so a later addFriends also grows that same list.
        this.friends = friends
        notifyDataSetChanged()
    }
}
