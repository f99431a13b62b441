/*
 * Puts one string into a row's text view: Epoxy makes a TestHolder for each row view, the holder
 * finds the title view once when it gets its view, and bind copies the title field into that view
 * each time the row is shown.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;

/**
 * A plain text row, for trying a list out.
 */
@EpoxyModelClass(layout = R.layout.test_model_item)
public class TestModel extends EpoxyModelWithHolder<TestModel.TestHolder> {

    @EpoxyAttribute
    public String title;

    @Override
    protected TestHolder createNewHolder(@NonNull ViewParent parent) {
        return new TestHolder();
    }

    @Override
    public void bind(TestHolder holder) {
        holder.title.setText(title);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.test_model_item;
    }

    public static class TestHolder extends EpoxyHolder {
        TextView title;

        @Override
        protected void bindView(View itemView) {
            // The lookup is kept in the holder, so bind does not search the view tree again on
            // each rebind.
            title = itemView.findViewById(R.id.title);
        }
    }
}
