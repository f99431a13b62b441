/*
 * Shows one Card per row in the reels list and chains playback from one row to the next. Each bind
 * hands the card, its position and this adapter, as the player callback, to the data-binding
 * layout. When a reel reports that it finished, the fragment is asked to scroll to the following
 * position.
 */
package com.evberen.ott.shorts

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evberen.ott.databinding.ReelsItemRecyclerBinding
import com.evberen.ott.shorts.utils.PlayerStateCallback
import com.evberen.ottsdk.model.Card

/**
 * The reels, one a page. Each row binds its card to the reel layout, whose binding loads the
 * card's preview into the row's player; a reel that plays to its end scrolls the list to the next.
 */
class ShortsRecyclerAdapter(
    private val activity: Activity,
    private val modelList: List<Card>,
    private val shortsFragment: ShortsFragment
) : RecyclerView.Adapter<ShortsRecyclerAdapter.ReelViewHolder>(), PlayerStateCallback {

    private var mItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, pos: Int, item: Card?)
    }

    fun SetOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReelViewHolder {
        val binding = ReelsItemRecyclerBinding.inflate(LayoutInflater.from(activity), parent, false)
        return ReelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReelViewHolder, position: Int) {
        val card = modelList[position]
        val binding = holder.binding
        binding.dataModel = card
        binding.index = position
        binding.callbackstate = this
        binding.userName.text = card.display?.title
        binding.userDescription.text = card.display?.subtitle1
        // bindingAdapterPosition is read at click time, because the bound position may have
        // changed by then.
        binding.root.setOnClickListener { view ->
            mItemClickListener?.onItemClick(view, holder.bindingAdapterPosition, card)
        }
        // Applies the binding now instead of on the next frame, so a recycled row shows its new
        // card before it is drawn.
        binding.executePendingBindings()
    }

    override fun getItemCount(): Int = modelList.size

    override fun onFinishedPlaying(index: Int) {
        // The last reel stops there: with 5 reels, index 4 gives 5, which is not below 5.
        if (index + 1 < modelList.size) {
            shortsFragment.scrollNext(index + 1)
        }
    }

    class ReelViewHolder(val binding: ReelsItemRecyclerBinding) : RecyclerView.ViewHolder(binding.root)
}
