/*
 * Declares the bar chart month item's MVP view with five setters, and an abstract delegate base
 * that binds AbstractViewDelegate to that view's class object.
 */
package com.dradatro.android.ui.barchart.monthitem;

import common.AbstractViewDelegate;
import common.MvpView;

public interface BarChartMonthItemContract {

    interface View extends MvpView {
        void setBarScaling(long netValue, long grossValue);

        void setBottomText(String text);

        void setTopText(String text);

        void setTopTextVisible(boolean visible);

        void setType(int type);
    }

    abstract class ViewTypeBase extends AbstractViewDelegate<BarChartMonthItemContract.View> {
        public ViewTypeBase() {
            super(BarChartMonthItemContract.View.class);
        }
    }
}
