package com.dradatro.android.ui.barchart.monthitem;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class BarChartMonthItemContract$ViewViewProxy extends ViewProxy implements BarChartMonthItemContract.View {
    @Override
    final public Object createView() {
        return this;
    }

    @Override
    public void setBottomText(String str) {
        // The byte argument is ignored; it only selects the package-visible constructor, which
        // forwards to the private one.
        enqueue(new BottomTextAction(str, (byte) 0));
    }

    @Override
    public void setTopText(String str) {
        enqueue(new TopTextAction(str, (byte) 0));
    }

    @Override
    public void setType(int i) {
        enqueue(new TypeAction(i, (byte) 0));
    }

    @Override
    public void setBarScaling(long j, long j2) {
        // Both values are kept in order, net then gross, and are passed back in that order.
        enqueue(new BarScalingAction(j, j2, (byte) 0));
    }

    @Override
    public void setTopTextVisible(boolean z) {
        enqueue(new TopTextVisibleAction(z, (byte) 0));
    }

    /**
     * Replays setTopTextVisible with the captured flag.
     */
    static final class TopTextVisibleAction implements ViewProxy.Action {
        private final boolean visible;

        @Override
        public final void execute(Object obj) {
            ((BarChartMonthItemContract.View) obj).setTopTextVisible(this.visible);
        }

        /**
         * Forwards to the private constructor; b is unused.
         */
        TopTextVisibleAction(boolean z, byte b) {
            this(z);
        }

        private TopTextVisibleAction(boolean z) {
            this.visible = z;
        }

        @Override
        public final boolean isSkippable() {
            // False in every action here, so none of these calls is marked as droppable.
            return false;
        }

        @Override
        public final int getPriority() {
            return 0;
        }
    }

    static final class BarScalingAction implements ViewProxy.Action {
        /**
         * The net value passed to setBarScaling first, paired with grossValue below.
         */
        private final long netValue;
        private final long grossValue;

        @Override
        public final void execute(Object obj) {
            ((BarChartMonthItemContract.View) obj).setBarScaling(this.netValue, this.grossValue);
        }

        BarScalingAction(long j, long j2, byte b) {
            this(j, j2);
        }

        private BarScalingAction(long j, long j2) {
            this.netValue = j;
            this.grossValue = j2;
        }

        @Override
        public final boolean isSkippable() {
            return false;
        }

        @Override
        public final int getPriority() {
            return 0;
        }
    }

    /**
     * Holds an int type code and passes it through to setType unchanged.
     */
    static final class TypeAction implements ViewProxy.Action {
        private final int type;

        @Override
        public final void execute(Object obj) {
            ((BarChartMonthItemContract.View) obj).setType(this.type);
        }

        TypeAction(int i, byte b) {
            this(i);
        }

        private TypeAction(int i) {
            this.type = i;
        }

        @Override
        public final boolean isSkippable() {
            return false;
        }

        @Override
        public final int getPriority() {
            return 0;
        }
    }

    /**
     * Both text actions store the string as given, including null, and pass it on unchanged.
     */
    static final class TopTextAction implements ViewProxy.Action {
        private final String text;

        @Override
        public final void execute(Object obj) {
            ((BarChartMonthItemContract.View) obj).setTopText(this.text);
        }

        TopTextAction(String str, byte b) {
            this(str);
        }

        private TopTextAction(String str) {
            this.text = str;
        }

        @Override
        public final boolean isSkippable() {
            return false;
        }

        @Override
        public final int getPriority() {
            return 0;
        }
    }

    static final class BottomTextAction implements ViewProxy.Action {
        private final String text;

        @Override
        public final void execute(Object obj) {
            ((BarChartMonthItemContract.View) obj).setBottomText(this.text);
        }

        BottomTextAction(String str, byte b) {
            this(str);
        }

        private BottomTextAction(String str) {
            this.text = str;
        }

        @Override
        public final boolean isSkippable() {
            return false;
        }

        @Override
        public final int getPriority() {
            return 0;
        }
    }
}
