/*
 * Shows a list of images as full-screen pages in a ViewPager. The constructor copies the given
 * list. For each position, instantiateItem inflates a page, loads that image with Glide from the
 * absolute path built by ApiUtils, makes the close button act like the back key and adds the page
 * to the pager. destroyItem removes the page that the pager hands back.
 */
package com.evberen.ott.Assymetric;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.models.ItemImage;
import com.evberen.ott.utils.ApiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full screen image pager adapter
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<ItemImage> item = new ArrayList<>();

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  List<ItemImage> item) {
        this.activity = activity;
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not change getCount.
        this.item.addAll(item);
    }

    @Override
    public int getCount() {
        return this.item.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view returned by instantiateItem, compared by reference; the
        // cast requires the layout's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imgDisplay;
        ImageView btnClose;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        btnClose = (ImageView) viewLayout.findViewById(R.id.btnClose);

        // String.valueOf turns a null image path into the text "null"; a failed load shows the
        // launcher icon instead.
        Glide.with(activity)
                .load(ApiUtils.Companion.getAbsoluteImagePath(activity,String.valueOf(item.get(position).getImagePath())))
                .error(R.drawable.ic_launcher)
                .into(imgDisplay);

        // close button click event
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        ((ViewPager) container).addView(viewLayout);

        // Returning the view makes it the key that is later passed to isViewFromObject and
        // destroyItem.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
