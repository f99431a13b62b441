/*
 * Shows a settings list that holds one entry, video quality, and opens the video-quality screen
 * when that row is tapped. onCreateView fills the title and subtitle lists before initializeViews
 * sets up the toolbar and the RecyclerView, so the adapter receives lists that are already
 * populated. The nested adapter draws a title and a subtitle for each position from the two
 * parallel lists and gives every row the VIDEO_QUALITY screen type. A tap passes that type to the
 * listener built in initializeViews, which calls NavigationUtils.
 */
package com.evberen.ott.utils

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evberen.ott.MainActivity
import com.evberen.ott.R
import com.evberen.ott.activity.LoadScreenActivity
import com.evberen.ott.enums.ScreenType
import com.evberen.ott.fragments.BaseFragment

class AppSettingsFragment : BaseFragment() {
    lateinit var appSettingRV: RecyclerView
    lateinit var appBarLayout: AppBarLayout
    var toolbarLogo: ImageView? = null
    var toolbarTitle: TextView? = null

    /**
     * These are parallel lists: index i of menuList and subMenuList describes row i, and the
     * adapter takes its row count from menuList.
     */
    var menuList = ArrayList<String>()
    var subMenuList = ArrayList<String>()
    var screenTypeList = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.app_settings_fragment, container, false)
        // The lists are cleared first because the fragment keeps these fields when it creates its
        // view again, and appending again would duplicate the rows.
        menuList.clear()
        subMenuList.clear()
        menuList.addAll(mutableListOf<String>("Video Quality"))
        subMenuList.addAll(mutableListOf<String>("Set your video quality"))
        screenTypeList.addAll(mutableListOf<String>("nav_video_quality"))
        initBasicViews(view)
        initializeViews(view)
        return view
    }


    private fun initializeViews(view: View?) {
        if (view != null) {
            appSettingRV = view.findViewById(R.id.appSettingRV)
            // The !! makes a layout without appBarLayout fail here, immediately, instead of at a
            // later use.
            appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)!!
            if (activity is MainActivity) {
                (activity as MainActivity?)!!.updateToolBar(false, "", false, null);
            }
            toolbarTitle = view.findViewById<TextView>(R.id.toolbar_title)
            toolbarLogo = view.findViewById(R.id.toolbar_logo)
        }

        // The two literals differ, so this condition is always true: the app bar is always shown
        // and the title is always set.
        if (!"reeldrama".equals("tsat", ignoreCase = false)) {
           appBarLayout.visibility = View.VISIBLE
           handleToolBar("App Settings")
       }

        // The listener receives the row view, position, screen type and view type, but only the
        // screen type decides whether navigation happens.
        val itemClickListener: MainActivity.ItemClickListener =
                object : MainActivity.ItemClickListener {
                    override fun onClick(view: View?, position: Int, screenType: Any?, viewType: Int) {
                        val bundle = Bundle()
                        // When the host is LoadScreenActivity and its package list is non-empty,
                        // that list is put into the bundle under the key activePackagesResponse.
                        if (activity is LoadScreenActivity) {
                            if ((activity as LoadScreenActivity?)!!.activePackagesResponse != null
                                    && (activity as LoadScreenActivity?)!!.activePackagesResponse!!.size > 0) {
                                val response = (activity as LoadScreenActivity?)!!.activePackagesResponse
                                bundle.putParcelableArrayList("activePackagesResponse", response as java.util.ArrayList<out Parcelable>?)
                            }
                        }
                        if (screenType != null) {
                            // Identity comparison works because enum constants are singletons. The
                            // adapter passes VIDEO_QUALITY for every row, so any tap reaches this
                            // navigation.
                            if (screenType === ScreenType.VIDEO_QUALITY) {
                                NavigationUtils.onBoardNavigation(activity, ScreenType.VIDEO_QUALITY, null)
                            }
                        }
                    }
                }

        // Vertical and not reversed, so rows appear from top to bottom in list order.
        appSettingRV.setLayoutManager(
            LinearLayoutManager(
                context, RecyclerView.VERTICAL, false
            )
        )
        var adapter = AppSettingRecyclerAdapter(menuList, subMenuList, itemClickListener)
        appSettingRV.setAdapter(adapter)
    }

    /**
     * The null-safe calls do nothing for views the layout lacks. Tapping the logo acts as a back
     * press on the host activity.
     */
    private fun handleToolBar(pageTitle: String) {
        toolbarTitle?.setText(pageTitle)
        toolbarLogo?.setOnClickListener {v -> activity?.onBackPressed() }
    }

    /**
     * AppSettingRecyclerAdapter for this AppSettingFragment to display the list of app setting options.
     */
    class AppSettingRecyclerAdapter(menuList: ArrayList<String>, navSubMenuList: ArrayList<String>,
                                    itemClickListener: MainActivity.ItemClickListener) : RecyclerView.Adapter<AppSettingRecyclerAdapter.ViewHolder>() {
        private var itemClickListener: MainActivity.ItemClickListener
        val menuList: ArrayList<String>
        val navSubMenuList: ArrayList<String>
        /**
         * The row count comes from menuList alone, so navSubMenuList must be at least as long, or
         * onBindViewHolder will index past its end.
         */
        override fun getItemCount(): Int {
            return menuList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.app_settings_items, parent, false)
            // Every holder is given VIDEO_QUALITY, whatever its position or viewType.
            return ViewHolder(view, itemClickListener, ScreenType.VIDEO_QUALITY, viewType)
        }

        /**
         * Each row takes the same index from both lists; for example, position 0 shows "Video
         * Quality" above "Set your video quality".
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if(holder.menuTitle != null) {
                holder.menuTitle!!.setText(menuList[position])
            }
            if(holder.menuSubTitle != null) {
                holder.menuSubTitle!!.setText(navSubMenuList[position])
            }

        }

        /**
         * The holder is declared inner so its click handler can read the adapter's navSubMenuList.
         */
        inner class ViewHolder(itemView: View, itemClickListener: MainActivity.ItemClickListener, private val screenType: ScreenType, private val viewType: Int) : RecyclerView.ViewHolder(itemView) {
            private val itemClickListener: MainActivity.ItemClickListener
            var menuTitle: TextView? = null
            var menuSubTitle: TextView? = null

            init {
                menuTitle = itemView.findViewById<TextView>(R.id.menu_title)
                menuSubTitle = itemView.findViewById<TextView>(R.id.menu_subtitle)
                this.itemClickListener = itemClickListener
                itemView.setOnClickListener {
                    // adapterPosition is negative when the holder is no longer bound to a row, for
                    // example during removal, so such taps are dropped. A tap is also ignored
                    // while the subtitle list is empty.
                    if (adapterPosition >= 0) {
                        if (navSubMenuList.size > 0) {
                            this.itemClickListener.onClick(itemView, adapterPosition, screenType, viewType)
                        }
                    }
                }
            }
        }

        /**
         * The constructor lists are stored by reference, so later changes to the fragment's lists
         * become visible to the adapter once it is notified.
         */
        init {
            this.menuList = menuList
            this.navSubMenuList = navSubMenuList
            this.itemClickListener = itemClickListener
        }
    }
}
