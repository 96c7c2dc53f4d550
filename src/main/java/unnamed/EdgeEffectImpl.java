/*
 * Interface over an edge-effect object held as a plain Object, so callers drive it without naming
 * its concrete class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

interface EdgeEffectImpl {
    Object create(Context context);
    void setSize(Object edgeEffect, int width, int height);
    boolean isFinished(Object edgeEffect);
    boolean onPull(Object edgeEffect, float deltaDistance);
    boolean draw(Object edgeEffect, Canvas canvas);
    void finish(Object edgeEffect);
	boolean onRelease(Object edgeEffect);
}
