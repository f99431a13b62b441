/*
 * Looks up the chat row's views once, when the holder is created, so each message can be shown
 * without searching the layout again.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;

/**
 * A row of the chat: the viewer's question with its attachment, the time it was posted and its
 * status.
 */
public class ChatViewHolder extends RecyclerView.ViewHolder {
    public final ImageView attachmentIcon;
    public final TextView message;
    public final TextView timestamp;
    public final ImageView questionStatusImg;
    public final TextView question_status;

    public ChatViewHolder(View itemView, Context context) {
        super(itemView);
        // Each id must exist in the row layout; findViewById returns null otherwise, and the field
        // stays null.
        attachmentIcon = itemView.findViewById(R.id.attachment_icon);
        message = itemView.findViewById(R.id.message);
        timestamp = itemView.findViewById(R.id.timestamp);
        questionStatusImg = itemView.findViewById(R.id.question_status_img);
        question_status = itemView.findViewById(R.id.question_status);
    }
}
