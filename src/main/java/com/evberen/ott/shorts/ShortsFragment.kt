/*
 * Shows a full-screen vertical list of short videos built from the first section of a catalog
 * page. onCreateView finds the views and gets the SDK instance, and onViewCreated picks the page
 * code from the arguments and fetches that page. A successful fetch stores the cards and calls
 * initData, which either builds the adapter once or resumes playback. A pager snap helper and
 * scroll listener record the visible index in currentVisibleItem and tell PlayerViewAdapter to
 * play that item and pause the previous one. onPause and onResume pause and restart that same
 * item.
 */
package com.evberen.ott.shorts

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.evberen.ott.MainActivity
import com.evberen.ott.R
import com.evberen.ott.shorts.utils.PlayerViewAdapter
import com.evberen.ott.shorts.utils.RecyclerViewScrollListener
import com.evberen.ott.utils.NavigationConstants
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager
import com.evberen.ottsdk.model.Card
import com.evberen.ottsdk.model.ContentPage

class ShortsFragment(val mainActivityContext: Context? = null) : Fragment() {
    private var recyclerView: RecyclerView? = null
    private val modelList = ArrayList<Card>()
    private var scrollListener: RecyclerViewScrollListener? = null
    /**
     * Holds the cards of the first section. setAdapter requires it to be non-null.
     */
    private var mListCarouselInfo: List<Card>? = ArrayList()
    private var mStartIndex = 1
    private var mIsLoadingMore = false
    private var mAdapter: ShortsRecyclerAdapter? = null
    /**
     * Stays "home" unless the arguments carry a menu item code.
     */
    private var targetPage: String = "home"
    private var bundle: Bundle? = null
    lateinit var mute: ImageView
    lateinit var muteAndUnmute: ImageView
    lateinit var closeButton: ImageView
    private var mOttSDK: OttSDK? = null
    private var localBroadCastReceiver: BroadcastReceiver? = null
    lateinit var no_content_found_layout: RelativeLayout

    /**
     * A value of -1 means no item has been seen yet, and the scroll listener and onResume skip
     * playback in that case.
     */
    var currentVisibleItem = -1


    private fun fetchReelsCarousels() {
        mOttSDK?.mediaManager?.getPageContent(targetPage, object : MediaCatalogManager.MediaCatalogCallback<ContentPage> {
            override fun onSuccess(response: ContentPage?) {
                // When pageData is empty, the no-content layout is shown and no list is built.
                if (response?.pageData!!.size > 0) {
                    no_content_found_layout.visibility = View.GONE
                    mListCarouselInfo = response?.pageData?.get(0)?.section?.sectionData?.cards
                    initData()
                } else {
                    no_content_found_layout.visibility = View.VISIBLE
                }
            }

            // A failed fetch leaves the screen as it is.
            override fun onFailure(error: com.evberen.ottsdk.model.Error?) {
            }
        })
    }

    /**
     * This must run before setAdapter or muteAndUnmuteStatus, because both use the lateinit views
     * set here. The volume toggle stays hidden until a list exists.
     */
    private fun findViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        closeButton = view.findViewById(R.id.closeButton)
        muteAndUnmute = view.findViewById(R.id.muteAndUnmute)
        mute = view.findViewById(R.id.mute)
        no_content_found_layout = view.findViewById(R.id.no_content_found_layout)
        muteAndUnmute.visibility = View.GONE

        closeButton.setOnClickListener {
            // A fragment the system recreated has no context given; its activity is the same screen.
            ((mainActivityContext ?: requireActivity()) as MainActivity).onBackPressed()
        }
    }




    private fun setAdapter() {
        // The adapter is built only while the fragment is attached. Otherwise mAdapter keeps its
        // previous value, and that value is what the RecyclerView receives below.
        checkIfFragmentAttached { mContext ->
            mAdapter = ShortsRecyclerAdapter(
                requireActivity(),
                mListCarouselInfo!!,
                this
            )
        }
        recyclerView!!.setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.adapter = mAdapter
        muteAndUnmute.visibility = View.VISIBLE
        muteAndUnmuteStatus(false)
        // The snap helper makes each fling settle on a single item, so the first visible index is
        // the item that should play.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView!!)
        scrollListener = object : RecyclerViewScrollListener() {
            override fun onItemIsFirstVisibleItem(index: Int) {
                currentVisibleItem = index
                if (index != -1) {
                    PlayerViewAdapter.playIndexThenPausePreviousPlayer(index)
                }
            }
        }
        recyclerView!!.addOnScrollListener(scrollListener as RecyclerViewScrollListener)
        mAdapter?.SetOnItemClickListener(object : ShortsRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, pos: Int, item: Card?) {
                // Tapping an item toggles between pausing and resuming that position.
                if (PlayerViewAdapter.isPlaying(pos)) {
                    PlayerViewAdapter.pauseCurrentPlayingVideo()
                } else {
                    PlayerViewAdapter.playCurrentPausedVideo(pos)
                }
            }
        })
    }


     fun checkIfFragmentAttached(operation: (Context) -> Unit) {
        if (isAdded && context != null) {
            operation(requireContext())
        }
    }


     /**
      * RecyclerView registers an observer on its adapter, so hasObservers is true once setAdapter
      * has run. A later successful fetch then only resumes the current item and does not rebuild
      * the list.
      */
     fun initData() {
        if (mAdapter?.hasObservers() == true) {
            PlayerViewAdapter.playCurrentPausedVideo(currentVisibleItem)
        } else {
            setAdapter()
        }
    }

    /**
     * The click handler always passes the same captured type, and the icon is chosen from the
     * Boolean that setMuteOrUnmute returns: true shows the mute icon. The final call applies type
     * immediately, without waiting for a click.
     */
    fun muteAndUnmuteStatus(type: Boolean) {
        muteAndUnmute.setOnClickListener {
            if (PlayerViewAdapter.setMuteOrUnmute(type)) {
                muteAndUnmute.setImageResource(R.drawable.ic_vol_mute)
            } else {
                muteAndUnmute.setImageResource(R.drawable.ic_vol_unmute)

            }
        }
        PlayerViewAdapter.setMuteOrUnmute(type)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(
            R.layout.fragment_shorts_player,
            container,
            false
        )
        findViews(rootView)
        mOttSDK = OttSDK.getInstance()
        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        PlayerViewAdapter.pauseCurrentPlayingVideo()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only if a list was built and an item has already become visible.
        if (mAdapter != null) {
            if (currentVisibleItem != -1) {
                PlayerViewAdapter.playCurrentPausedVideo(currentVisibleItem)
            }
        }
    }

    fun scrollNext(position: Int) {
        // After the smooth scroll, the snap helper and the scroll listener start the video at the
        // new position.
        recyclerView?.smoothScrollToPosition(position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bundle = arguments
        // The page code is read only when the argument key is present, so an empty bundle keeps
        // the default page.
        if (bundle != null && bundle!!.containsKey(NavigationConstants.MENU_ITEM_CODE)) {
            targetPage = bundle?.getString(NavigationConstants.MENU_ITEM_CODE).toString()
        }
        fetchReelsCarousels()
    }


}
