/*
 * Shows one native ad as a list item through the ads native-template views. The holder looks up
 * both template views once, when its view is created. Every bind first hides both templates, then
 * shows and fills only the one that adType selects.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad in a list or row. Ad type "R" shows it in the small template, any other type
 * in the medium one; anything that is not a native ad shows neither.
 */
@EpoxyModelClass(layout = R.layout.native_ad_item)
public class NativeAdModel extends EpoxyModelWithHolder<NativeAdModel.NativeAdHolder> {

    @EpoxyAttribute
    public Object data;
    @EpoxyAttribute
    public String adType;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public String carouselTitle;

    @Override
    protected NativeAdHolder createNewHolder(@NonNull ViewParent parent) {
        return new NativeAdHolder();
    }

    @Override
    public void bind(NativeAdHolder holder) {
        // Holders are recycled, so both templates are hidden first. Without this, a view that last
        // showed the medium template would keep showing it when reused for a small ad or for
        // non-ad data.
        holder.smallTemplate.setVisibility(View.GONE);
        holder.mediumTemplate.setVisibility(View.GONE);
        if (!(data instanceof NativeAd)) {
            return;
        }
        // Calling equalsIgnoreCase on the literal handles a null adType, which selects the medium
        // template; "r" or "R" selects the small one.
        TemplateView template = "R".equalsIgnoreCase(adType) ? holder.smallTemplate : holder.mediumTemplate;
        template.setVisibility(View.VISIBLE);
        template.setStyles(new NativeTemplateStyle.Builder().build());
        template.setNativeAd((NativeAd) data);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.native_ad_item;
    }

    public static class NativeAdHolder extends EpoxyHolder {
        TemplateView smallTemplate;
        TemplateView mediumTemplate;

        /**
         * Runs once per holder when its view is created, so bind reads the cached template views
         * instead of searching the view tree on every bind.
         */
        @Override
        protected void bindView(View itemView) {
            smallTemplate = itemView.findViewById(R.id.nativeTemplateViewSmall);
            mediumTemplate = itemView.findViewById(R.id.nativeTemplateViewMedium);
        }
    }
}
