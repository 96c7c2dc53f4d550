/*
 * Implements EdgeEffectImpl by casting each handle to android.widget.EdgeEffect and forwarding the
 * call. A handle not made by create throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

final class EdgeEffectImplIcs implements EdgeEffectImpl {

    @Override
    public final Object create(Context context) {
        return new EdgeEffect(context);
    }

    @Override
    public final void setSize(Object edgeEffect, int width, int height) {
        ((EdgeEffect) edgeEffect).setSize(width, height);
    }

    @Override
    public final boolean isFinished(Object edgeEffect) {
        return ((EdgeEffect) edgeEffect).isFinished();
    }

    @Override
    public final boolean onPull(Object edgeEffect, float deltaDistance) {
        ((EdgeEffect) edgeEffect).onPull(deltaDistance);
        // EdgeEffect.onPull returns nothing here, so true is always reported after a pull.
        return true;
    }

    @Override
    public final boolean draw(Object edgeEffect, Canvas canvas) {
        return ((EdgeEffect) edgeEffect).draw(canvas);
    }

    @Override
    public final void finish(Object edgeEffect) {
        ((EdgeEffect) edgeEffect).finish();
    }

	@Override
	public final boolean onRelease(Object edgeEffect) {
        EdgeEffect effect = (EdgeEffect) edgeEffect;
		effect.onRelease();
        // Reads isFinished right after onRelease, telling the caller whether the effect already
        // ended on release.
        return effect.isFinished();
	}

}
