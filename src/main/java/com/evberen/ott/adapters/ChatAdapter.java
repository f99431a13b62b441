/*
 * Binds a list of Questions to chat message rows. Each bind shows or hides an attachment thumbnail
 * whose click passes the attachment path to the shared OnAttachmentClickListener. It renders the
 * question text as HTML, formats the posted time in 12-hour form and maps the numeric status to a
 * tick icon, label and text color. The list is held by reference, so clear and updateQuestion act
 * on whatever list the caller supplied.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evberen.ott.R;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ottsdk.model.user.Questions;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {
    List<Questions> questionsList = new ArrayList<Questions>();
    String message;
    String time;
    Gson gson = new Gson();
    String myUsername;
    Context context;
    /**
     * Static, so every ChatAdapter shares one listener and each constructor call replaces it for
     * all instances.
     */
    private static OnAttachmentClickListener mOnAttachmentClickListener;

    public ChatAdapter(List<Questions> questionsList, String myUsername, Context context, OnAttachmentClickListener mOnAttachmentClickListener) {
        this.questionsList = questionsList;
        this.myUsername = myUsername;
        this.context = context;
        this.mOnAttachmentClickListener = mOnAttachmentClickListener;
    }

    /**
     * Empties the held list itself, which is the same object the caller passed in, then redraws
     * all rows.
     */
    public void clear() {
        questionsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questionsList.size();
    }

    public void updateQuestion(List<Questions> questionsList, String myUsername) {
        this.questionsList = questionsList;
        this.myUsername = myUsername;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so rows already on screen are not rebound.
     */
    public void updateUsername(String myUsername){
        this.myUsername =myUsername;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int itemClickPos) {

            if (questionsList.get(itemClickPos).getHasAttachment()) {
            holder.attachmentIcon.setVisibility(View.VISIBLE);
            // The click reads the attachment path at the position captured when this row was
            // bound.
            holder.attachmentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnAttachmentClickListener.onItemClicked(questionsList.get(itemClickPos).getAttachmentPath());
                }
            });

                try{
                    // Shows a placeholder while loading and a tenth-size thumbnail first. Load
                    // errors fall back to the error poster, and exceptions thrown while building
                    // the request are printed and ignored.
                    Glide.with(holder.attachmentIcon.getContext())
                            .load(ApiUtils.Companion.getAbsoluteImagePath(holder.attachmentIcon.getContext(),questionsList.get(itemClickPos).getAttachmentPath()))
                            .placeholder(R.drawable.default_square_image)
                            .error(Constants.error_square_poster)
                            .thumbnail(0.1f)
                            .into(holder.attachmentIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }else {
            // Hidden explicitly because holders are recycled and may still show a previous row's
            // attachment.
            holder.attachmentIcon.setVisibility(View.GONE);
        }
        // A question made only of whitespace hides the message view, though its text is still set
        // below.
        if(questionsList.get(itemClickPos).getQuestion().trim().isEmpty()){
            holder.message.setVisibility(View.GONE);
        }else {
            holder.message.setVisibility(View.VISIBLE);
        }
        holder.message.setText(Html.fromHtml(questionsList.get(itemClickPos).getQuestion()));
        // getPostedTime is converted to a long and treated as milliseconds for the 12-hour format.
        holder.timestamp.setText(DateUtils.millisecondsTo12HourFormat(questionsList.get(itemClickPos).getPostedTime().longValue()));

        // Status codes 0, 1 and 4 show delivered, 2 shows approved, 3 shows rejected and 5 shows
        // not delivered, with the last two sharing the error icon and rejected color. Any other
        // code leaves the status views as the recycled holder last had them.
        if(questionsList.get(itemClickPos).getStatus()==0 || questionsList.get(itemClickPos).getStatus()==1 ||questionsList.get(itemClickPos).getStatus()==4){
            holder.questionStatusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delivered_ticks));
            holder.question_status.setText(context.getResources().getString(R.string.delivered));
            holder.question_status.setTextColor(context.getResources().getColor(R.color.question_delivered_text_color));
        }else if(questionsList.get(itemClickPos).getStatus()==2){
            holder.questionStatusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_approved_ticks));
            holder.question_status.setText(context.getResources().getString(R.string.approved));
            holder.question_status.setTextColor(context.getResources().getColor(R.color.question_approved_text_color));
        }else if(questionsList.get(itemClickPos).getStatus()==3){
            holder.questionStatusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_error));
            holder.question_status.setText(context.getResources().getString(R.string.rejected));
            holder.question_status.setTextColor(context.getResources().getColor(R.color.question_rejected_text_color));
        }else if(questionsList.get(itemClickPos).getStatus()==5){
            holder.questionStatusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_error));
            holder.question_status.setText(context.getResources().getString(R.string.not_delivered));
            holder.question_status.setTextColor(context.getResources().getColor(R.color.question_rejected_text_color));
        }

    }



    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which onBindViewHolder then uses
        // for resources.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.chat_message_item, parent, false);

        return new ChatViewHolder(view,context);
    }

    public interface OnAttachmentClickListener {
        void onItemClicked(String attachmentPath);
    }

}
