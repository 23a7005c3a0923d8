/*
 * Exposes bindable commands for a cross-promotion page, each of which builds a store link with
 * MarketLinkBuilder for one app key ("dradatro", "pedometer", "pushups", "situps" "squats" or
 * "pullups") and opens it with LinkOpener. Every command passes the same "cross_promo" and "pro"
 * arguments and ignores the view and extra arguments it is invoked with. All of them rely on the
 * context handed to the constructor, which the fields' initializers capture through the enclosing
 * instance, so a command works only while that context is still usable for opening links.
 */
package com.dradatro.android.heartrate.viewmodel;

import android.content.Context;
import android.view.View;

import com.dradatro.android.common.util.MarketLinkBuilder;
import com.dradatro.android.heartrate.LinkOpener;

import gueei.binding.Command;

public class CrossPromoViewModel
{
    private Context context;
    private String origin;

    /**
     * Built fresh on each invoke, so the link reflects the context's state at click time rather
     * than at construction.
     */
    public Command pro1 = new Command()
    {
        @Override
        public void Invoke(View view, Object... objects) {
            String dradatroUrl = MarketLinkBuilder.buildLink(context, "cross_promo", null, "dradatro", "pro");
            LinkOpener.open(context, dradatroUrl);
        }
    };
    public Command pro2 = new Command()
    {
        @Override
        public void Invoke(View view, Object... objects) {
            String pedometerUrl = MarketLinkBuilder.buildLink(context, "cross_promo", null, "pedometer", "pro");
            LinkOpener.open(context, pedometerUrl);
        }
    };
    public Command lite1 = new Command()
    {
        @Override
        public void Invoke(View view, Object... objects) {
            String pushupsUrl = MarketLinkBuilder.buildLink(context, "cross_promo", null, "pushups", "pro");
            LinkOpener.open(context, pushupsUrl);
        }
    };
    public Command lite2 = new Command()
    {
        @Override
        public void Invoke(View view, Object... objects) {
            String situpsUrl = MarketLinkBuilder.buildLink(context, "cross_promo", null, "situps", "pro");
            LinkOpener.open(context, situpsUrl);
        }
    };
    public Command lite3 = new Command()
    {
        @Override
        public void Invoke(View view, Object... objects) {
            String squatsUrl = MarketLinkBuilder.buildLink(context, "cross_promo", null, "squats", "pro");
            LinkOpener.open(context, squatsUrl);
        }
    };
    public Command lite4 = new Command()
    {
        @Override
        public void Invoke(View view, Object... objects) {
            String pullupsUrl = MarketLinkBuilder.buildLink(context, "cross_promo", null, "pullups", "pro");
            LinkOpener.open(context, pullupsUrl);
        }
    };

    /**
     * The context is kept for the view model's lifetime, so it stays referenced as long as any
     * bound command does.
     */
    public CrossPromoViewModel(Context context) {
        this.context = context;
        this.origin = "cross_promo_page";
    }
}
