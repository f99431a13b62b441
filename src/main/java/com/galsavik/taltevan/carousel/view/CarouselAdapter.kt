package com.galsavik.taltevan.carousel.view

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.taltevan.R
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.carousel.data.CarouselData.CarouselItem
import com.galsavik.taltevan.native_.AnimatedMediaView
import com.galsavik.taltevan.native_.NativeImageHolder
import com.galsavik.taltevan.videomodule.utility.DeviceUtils

/**
 * Adapter for carousel items; labels can be hidden, and focus animation applies only on TV when
 * focusEnabled is set.
 */
internal class CarouselAdapter(
    private val context: Context,
    private val focusEnabled: Boolean,
    @LayoutRes private val itemLayoutRes: Int,
    private val onItemClick: (CarouselItem) -> Unit,
    private val hideLabels: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Backing list for getItemCount and bindItem, indexed by adapter position.
     */
    private val items = mutableListOf<CarouselItem>()

    /**
     * Creates class ViewHolder
     * @property imageContainer Carousel image holder object
     * @property titleView Title holder object
     * @property subtitleView Sub title holder object
     * @property root root view
     * @constructor
     */
    class CarouselViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {

        // Nullable because the layout may not define this id; binding then skips that part.
        val imageContainer: ViewGroup? =
            itemView.findViewById(R.id.item_img)

        val titleView: TextView? =
            itemView.findViewById(R.id.item_title)

        val subtitleView: TextView? =
            itemView.findViewById(R.id.item_subtitle)

        val root: View = itemView
    }

    /**
     * This method is used to create viewholder object for items in carousel
     *
     * @param parent ViewGroup
     * @param viewType Int view type
     * @return ViewHolder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // With no parent passed, layout_ attributes on the item's root are not applied at
        // inflation.
        val view = LayoutInflater.from(context)
            .inflate(itemLayoutRes, null )

        return CarouselViewHolder(view)
    }

    /**
     * This method is used to bind the items data to carousel
     *
     * @param holder RecyclerView.ViewHolder
     * @param position Int
     * @return Unit
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Holds because onCreateViewHolder only ever creates CarouselViewHolder.
        val holder = holder as CarouselViewHolder
        bindItem(holder, position)
    }


    /**
     * This method is used to return the size of the carousel list
     *
     * @return Int
     */
    override fun getItemCount(): Int = items.size

    /**
     * Shows these items, in this order, in place of those shown before.
     */
    fun setItems(newItems: List<CarouselItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    private fun bindItem(
        holder: CarouselViewHolder,
        position: Int
    ) {

        val item = items[position]

        // click
        holder.root.setOnClickListener {   handleItemClick(item)    }


        // Deferred until after layout so container.height is measured; before that it is 0 and the
        // computed width would be 0 too.
        holder.itemView.post { bindImage(holder, this, item) }


        // title + subtitle
        holder.titleView?.text = item.title
        holder.subtitleView?.text = item.subtitle

        holder.titleView?.visibility =
            if (item.title.isNullOrEmpty())
                View.INVISIBLE
            else
                View.VISIBLE

        holder.subtitleView?.visibility =
            if (item.subtitle.isNullOrEmpty())
                View.INVISIBLE
            else
                View.VISIBLE

        holder.titleView?.visibility =
            if (hideLabels) View.GONE else View.VISIBLE
        holder.subtitleView?.visibility =
            if (hideLabels) View.GONE else View.VISIBLE

        if (DeviceUtils.isTelevision(holder.root.context) && focusEnabled) {
            holder.root.setOnFocusChangeListener { v, hasFocus ->
                animateFocus(v, hasFocus)
            }
        }
    }

    private fun handleItemClick(item: CarouselItem) {
        onItemClick.invoke(item)
    }

    companion object {

        /**
         * Focus scales the item up 5% and raises it over 30 ms; losing focus restores it over 10
         * ms.
         */
        private fun animateFocus(v: View, hasFocus: Boolean) {

            if (hasFocus) {
                ViewCompat.animate(v)
                    .scaleX(1.05f)
                    .scaleY(1.05f)
                    .setDuration(30)
                    .translationZ(1f)
                    .start()
            } else {
                ViewCompat.animate(v)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(10)
                    .translationZ(0f)
                    .start()
            }
        }

        /**
         * This method is used to bind the image data or generate the image view with content
         *
         * @param holder view holder whose image container receives the content
         * @param adapter adapter providing the context
         * @param item Data for image
         * @return  Unit
         */
        private fun bindImage(
            holder: CarouselAdapter.CarouselViewHolder,
            adapter: CarouselAdapter,
            item: CarouselItem
        ) {
            // A layout without item_img gets no image.
            val container = holder.imageContainer ?: return

            // Items without an aspect ratio default to 3:4.
            val aspectRatio: String = item.aspectRatio ?: "3:4"

            val containerHeight = container.height
            val layoutParams = container.layoutParams

            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                Log.d("merc", "aspectRatio $aspectRatio")
            }
            // The ratio must be "W:H" with integers; a missing colon throws
            // IndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
            val ratioParts = aspectRatio.split(":")
            val widthRatioInt: Int = ratioParts[0].trim().toInt()
            val heightRatioInt: Int = ratioParts[1].trim().toInt()

            if (aspectRatio == "1:1") {
                layoutParams.width = containerHeight
                layoutParams.height = containerHeight
            } else {
                // Width follows height with integer division, e.g. height 400 at 16:9 gives 711,
                // at 3:4 gives 300. A height ratio of 0 throws ArithmeticException.
                layoutParams.width = (containerHeight * widthRatioInt) / heightRatioInt
                layoutParams.height = containerHeight
            }
            // GIFs are rendered through NativeImageHolder's animated view,
            // other images as a plain ImageView.
            var newContentView: View? = null

            // A URL containing ".gif" anywhere counts as a GIF. Without gifBytes nothing new is
            // shown.
            if (item.imageUrl != null && item.imageUrl!!.contains(".gif")) {
                item.gifBytes?.let { bytes ->
                    val imageHolder = NativeImageHolder(adapter.context)
                    val gifView = imageHolder.getView()
                    if (gifView is ImageView) {
                        gifView.scaleType = ImageView.ScaleType.FIT_XY
                    }
                    (gifView as AnimatedMediaView?)?.loadGif(bytes)
                    (gifView as AnimatedMediaView?)?.play()
                    newContentView = gifView
                }
            } else {
                // A null bitmap leaves the container unchanged.
                item.bitmap?.let { bmp ->
                    val imageView = ImageView(adapter.context)
                    imageView.setImageBitmap(bmp)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    imageView.adjustViewBounds = true
                    newContentView = imageView
                }
            }

            // Old content is cleared only when new content exists, so a missing image keeps the
            // previous view instead of leaving it empty.
            newContentView?.let { contentView ->
                container.removeAllViews()
                container.addView(contentView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }
        }
    }
}
