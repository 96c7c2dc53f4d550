/*
 * Implements ScrollerImpl with android.widget.Scroller. Each Object handle is cast back to
 * Scroller and the call is forwarded unchanged; a handle not created here throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

final class ScrollerImplBase implements ScrollerImpl {

    @Override
    public final Object create(Context context, Interpolator interpolator) {
        // A null interpolator picks the one-argument constructor, so Scroller uses its default
        // interpolation.
        return interpolator != null ?
                new Scroller(context, interpolator) :
                new Scroller(context);
    }

    @Override
    public final void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
        ((Scroller) scroller).startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final boolean isFinished(Object scroller) {
        return ((Scroller) scroller).isFinished();
    }

    @Override
    public final int getCurrX(Object scroller) {
        return ((Scroller) scroller).getCurrX();
    }

    @Override
    public final int getCurrY(Object scroller) {
        return ((Scroller) scroller).getCurrY();
    }

    @Override
    public final boolean computeScrollOffset(Object scroller) {
        // This advances the animation to the current time and returns true while it is still
        // running. getCurrX and getCurrY read the position it last computed, so call it first on
        // each frame.
        return ((Scroller) scroller).computeScrollOffset();
    }

    @Override
    public final void abortAnimation(Object scroller) {
        ((Scroller) scroller).abortAnimation();
    }

    @Override
    public final int getFinalX(Object scroller) {
        return ((Scroller) scroller).getFinalX();
    }

    @Override
    public final int getFinalY(Object scroller) {
        return ((Scroller) scroller).getFinalY();
    }
}
