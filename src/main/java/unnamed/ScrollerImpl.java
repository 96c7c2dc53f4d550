/*
 * Interface over a scroller held as a plain Object, so one set of calls can drive either a
 * Scroller or an OverScroller; each handle must come from create.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;

interface ScrollerImpl {
    Object create(Context context, Interpolator interpolator);
    void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration);
    boolean isFinished(Object scroller);
    int getCurrX(Object scroller);
    int getCurrY(Object scroller);
    boolean computeScrollOffset(Object scroller);
    void abortAnimation(Object scroller);
    int getFinalX(Object scroller);
    int getFinalY(Object scroller);
}
