/*
 * Fills a content pane from a header item and a list of data rows, and connects its buttons to the
 * callbacks. bind sets the title, description and background from the header, then clears the
 * views that depend on the rows. It then walks every element of every row. unbind removes the
 * buttons, and the next bind resets the logo and subtitle.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Content;

import java.util.List;

/**
 * A page's content pane: its title, description and background image (which the home page hands
 * in as the header's name, type and code), then its data rows. A "content" row gives the logo
 * (an image element) and the subtitle (a text element of subtype "subtitle"); each element of a
 * "button" row becomes a button that hands the element to the callbacks.
 */
@EpoxyModelClass(layout = R.layout.content_pane)
public class ContentPaneModel extends EpoxyModelWithHolder<ContentPaneModel.ContentPaneHolder> {

    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    /**
     * An untyped list whose items bind casts to Content.DataRow. An item of any other type fails
     * the cast.
     */
    @EpoxyAttribute
    public List data;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Passed unchanged with every button click. It does not depend on which button was pressed.
     */
    @EpoxyAttribute
    public int selectedPosition;

    @Override
    protected ContentPaneHolder createNewHolder(@NonNull ViewParent parent) {
        return new ContentPaneHolder();
    }

    @Override
    public void bind(ContentPaneHolder holder) {
        // A null name or type is shown as an empty string.
        holder.title.setText(headerItem.getName() != null ? headerItem.getName() : "");
        holder.description.setText(headerItem.getType() != null ? headerItem.getType() : "");
        // The background has no placeholder, only the default banner as its error image.
        Glide.with(holder.background.getContext())
                .load(ApiUtils.Companion.getAbsoluteImagePath(holder.background.getContext(), headerItem.getCode()))
                .error(R.drawable.default_banner)
                .into(holder.background);

        // Recycled panes keep the last pane's rows, so the logo, subtitle and buttons start empty.
        holder.logo.setVisibility(View.GONE);
        holder.subTitle.setVisibility(View.GONE);
        holder.buttonsLayout.removeAllViews();
        // With null data only the header parts are shown, because the clearing above has already
        // run.
        if (data == null) {
            return;
        }
        for (Object row : data) {
            Content.DataRow dataRow = (Content.DataRow) row;
            for (final Content.Elements element : dataRow.getElements()) {
                // The row type is checked for each element and compared ignoring case. Row types
                // other than "content" and "button" are skipped.
                if (dataRow.getRowDataType().equalsIgnoreCase("content")) {
                    // If there are several image elements, each one starts a load into the same
                    // logo view, so the last one in the list is the image that ends up shown. The
                    // subtitle likewise keeps the last matching text.
                    if (element.getElementType().equalsIgnoreCase("image") && !element.getData().isEmpty()) {
                        holder.logo.setVisibility(View.VISIBLE);
                        Glide.with(holder.logo.getContext())
                                .load(ApiUtils.Companion.getAbsoluteImagePath(holder.logo.getContext(), element.getData()))
                                .error(Constants.error_image)
                                .into(holder.logo);
                    } else if (element.getElementType().equalsIgnoreCase("text") && "subtitle".equalsIgnoreCase(element.getElementSubtype()) && !element.getData().isEmpty()) {
                        holder.subTitle.setVisibility(View.VISIBLE);
                        holder.subTitle.setText(element.getData());
                    }
                } else if (dataRow.getRowDataType().equalsIgnoreCase("button") && element.getElementType().equalsIgnoreCase("button")) {
                    // Inflating with a null parent drops the root layout params from
                    // content_pane_button, so the button takes the LinearLayout's default params
                    // when it is added.
                    Button button = (Button) View.inflate(holder.buttonsLayout.getContext(), R.layout.content_pane_button, null);
                    button.setText(element.getData());
                    // Each listener captures its own final element, so the nth button always
                    // reports the nth element.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBacks.onItemClicked(element, selectedPosition);
                        }
                    });
                    holder.buttonsLayout.addView(button);
                }
            }
        }
    }

    @Override
    public void unbind(ContentPaneHolder holder) {
        // Only the buttons are removed here. The logo and subtitle are hidden again at the start
        // of the next bind.
        holder.buttonsLayout.removeAllViews();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.content_pane;
    }

    public static class ContentPaneHolder extends EpoxyHolder {
        ImageView background;
        ImageView logo;
        TextView title;
        TextView subTitle;
        TextView description;
        LinearLayout buttonsLayout;

        @Override
        protected void bindView(View itemView) {
            background = itemView.findViewById(R.id.pane_background);
            logo = itemView.findViewById(R.id.pane_logo);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            description = itemView.findViewById(R.id.description);
            buttonsLayout = itemView.findViewById(R.id.pane_buttons);
        }
    }
}
