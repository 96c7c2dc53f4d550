/*
 * Implements ScrollerImpl with android.widget.OverScroller, casting each Object handle back and
 * forwarding the call. Unlike ScrollerImplBase the class is not final, though each method here is.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

class ScrollerImplGingerbread implements ScrollerImpl {

    @Override
    public final Object create(Context context, Interpolator interpolator) {
        // Without an interpolator, the one-argument constructor leaves OverScroller on its default
        // interpolation.
        return interpolator != null ?
                new OverScroller(context, interpolator) :
                new OverScroller(context);
    }

    @Override
    public final void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
        ((OverScroller) scroller).startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final boolean isFinished(Object scroller) {
        return ((OverScroller) scroller).isFinished();
    }

    @Override
    public final int getCurrX(Object scroller) {
        return ((OverScroller) scroller).getCurrX();
    }

    @Override
    public final int getCurrY(Object scroller) {
        return ((OverScroller) scroller).getCurrY();
    }

    @Override
    public final boolean computeScrollOffset(Object scroller) {
        // Updates the current position and returns false once the scroll has finished, so the
        // current values are fresh only after this call.
        return ((OverScroller) scroller).computeScrollOffset();
    }

    @Override
    public final void abortAnimation(Object scroller) {
        ((OverScroller) scroller).abortAnimation();
    }

    @Override
    public final int getFinalX(Object scroller) {
        return ((OverScroller) scroller).getFinalX();
    }

    @Override
    public final int getFinalY(Object scroller) {
        return ((OverScroller) scroller).getFinalY();
    }
}
