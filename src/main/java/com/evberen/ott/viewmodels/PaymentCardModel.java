/*
 * Renders one pack card in an Epoxy list. bind pushes the title text, shows or removes the
 * subscribed label, and hands the nested plan models to a Carousel. unbind empties that carousel,
 * so a recycled card never shows another pack's plans. The holder looks up its three views once in
 * bindView, and bind relies on those lookups having already run.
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
import com.evberen.ott.views.Carousel;

import java.util.List;

/**
 * One pack on the payments screen: the pack's title over its plans (the purchase item models
 * ModelUtils.getModels builds for this card), with the subscribed mark when the user has the pack.
 */
@EpoxyModelClass(layout = R.layout.payment_card)
public class PaymentCardModel extends EpoxyModelWithHolder<PaymentCardModel.PaymentCardHolder> {

    @EpoxyAttribute
    public String packTitle;
    @EpoxyAttribute
    public List models;
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public boolean isPackSubscribed;

    @Override
    protected PaymentCardHolder createNewHolder(@NonNull ViewParent parent) {
        return new PaymentCardHolder();
    }

    @Override
    public void bind(PaymentCardHolder holder) {
        holder.title.setText(packTitle);
        // GONE rather than INVISIBLE, so an unsubscribed card collapses the label's space instead
        // of leaving a gap.
        holder.subscribed.setVisibility(isPackSubscribed ? View.VISIBLE : View.GONE);
        holder.plans.setModels(models, parentViewType);
    }

    @Override
    public void unbind(PaymentCardHolder holder) {
        // Clearing here is what stops a recycled holder from briefly showing the previous pack's
        // plans before the next bind.
        holder.plans.clearModels();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.payment_card;
    }

    public static class PaymentCardHolder extends EpoxyHolder {
        TextView title, subscribed;
        Carousel plans;

        @Override
        protected void bindView(View itemView) {
            title = itemView.findViewById(R.id.pack_title);
            subscribed = itemView.findViewById(R.id.pack_subscribed);
            plans = itemView.findViewById(R.id.pack_plans);
        }
    }
}
