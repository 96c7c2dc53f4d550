/*
 * Draws a horizontal two-thumb range selector over a numeric range of type T and lets the user
 * drag either thumb. Both thumb positions are kept as normalized doubles in [0, 1];
 * screenToNormalized and normalizedToScreen map them to pixels inside a padding of half a thumb
 * width, and normalizedToValue maps them back to T through a NumberType chosen from the minimum
 * value. onTouchEvent picks a thumb on touch down, follows one active pointer and moves the held
 * thumb through the normalized setters, which keep min at or below max. The PairCallback receives
 * the selected pair on each move while a thumb is held and on every release.
 */
package com.dalvezo.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.dalvezo.android.R;

import unnamed.NumberType;
import unnamed.PairCallback;
import unnamed.RangeBound;

public class RangeSeekBar<T extends Number> extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap thumbNormal;
    private final Bitmap thumbPressed;
    private final float thumbWidth;
    /**
     * Derived from the normal thumb bitmap: for a 40x40 px thumb, halfThumbWidth and
     * halfThumbHeight are 20 and trackHalfHeight is 6, which onDraw uses as the full bar height.
     */
    private final float halfThumbWidth;
    private final float halfThumbHeight;
    private final float trackHalfHeight;
    private final T absoluteMinValue, absoluteMaxValue;
    /**
     * Double copies of the bounds, used for all interpolation so T never takes part in arithmetic.
     */
    private final double absoluteMinValuePrim, absoluteMaxValuePrim;
    private final NumberType typeHandler;
    private final float padding;
    /**
     * Thumb positions as fractions of the track; the setters keep 0 <= min <= max <= 1, and the
     * defaults select the full range.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * Null when no thumb is held; only the held thumb moves while tracking.
     */
    private RangeBound pressedThumb = null;
    private boolean notifyWhileDragging = false;
    private PairCallback<T> listener;

    private boolean isDragging;
    /**
     * Pointer id that trackTouchEvent reads x from; replaced on each down and when that pointer
     * lifts.
     */
    private int activePointerId = 255;
    /**
     * x of the latest down, from which the touch slop is measured in ACTION_MOVE.
     */
    private float touchDownX;
    private int touchSlop;
    
    public RangeSeekBar(T minValue, T maxValue, Context context) {
    	super(context);
        this.absoluteMinValue = minValue;
        this.absoluteMaxValue = maxValue;
        absoluteMinValuePrim = minValue.doubleValue();
        absoluteMaxValuePrim = maxValue.doubleValue();
        typeHandler = NumberType.fromNumber(minValue);
        thumbNormal = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
        thumbPressed = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);
        thumbWidth = thumbNormal.getWidth();
        halfThumbWidth = 0.5f * thumbWidth;
        halfThumbHeight = 0.5f * thumbNormal.getHeight();
        trackHalfHeight = 0.3f * halfThumbHeight;
        // A padding of half a thumb width keeps a thumb at 0 or 1 fully inside the view, since
        // thumbs are drawn centred on their coordinate.
        padding = halfThumbWidth;
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        // The bitmap is centred horizontally on the coordinate and vertically in the view's
        // current height.
        canvas.drawBitmap(pressed ? thumbPressed : thumbNormal, screenCoord - halfThumbWidth, 0.5f * getHeight() - halfThumbHeight, paint);
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // Linear interpolation between the bounds: with 0 and 100, a normalized 0.25 gives 25.0,
        // which typeHandler then converts to T.
        return (T) typeHandler.toNumber(absoluteMinValuePrim + (absoluteMaxValuePrim - absoluteMinValuePrim) * normalized);
    }

    private double valueToNormalized(T value) {
        // Inverse of normalizedToValue: 25 within 0..100 gives 0.25; a zero-width range yields 0,
        // and values outside the bounds fall outside [0, 1] until a setter clamps them.
        return (0d != absoluteMaxValuePrim - absoluteMinValuePrim)
        ? (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim)
        : 0d;
    }

    private double screenToNormalized(float screenCoord) {
        final int width = getWidth();
        // A view not wider than both paddings has no usable track, so every x maps to 0.
        if (width <= 2 * padding) {
            return 0d;
        } else { // two fake bounds (i.e. the left padding and the right padding)
            // Example with width 240 and padding 20: x = 130 gives 110 / 200 = 0.55, while x = 5
            // gives a negative value that is clamped to 0.
            final double result = (screenCoord - padding) / (width - 2 * padding);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    private float normalizedToScreen(double normalizedCoord) {
        // Reverse of the mapping above: 0.55 gives 20 + 0.55 * 200 = 130.
        return (float)(padding + normalizedCoord * (getWidth() - 2 * padding));
    }

    private void trackTouchEvent(MotionEvent event) {
        // The index is looked up from the id on every event because pointer indices shift when
        // fingers go down or up.
        final int index = event.findPointerIndex(activePointerId);
        final float x = event.getX(index);
        
        // Only the held thumb moves, and its setter stops it at the other thumb.
        if (RangeBound.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(screenToNormalized(x));
        } else if (RangeBound.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(x));
        }
    }
    
    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        // Hit test on x only: a touch counts when it lies within half a thumb width of the thumb's
        // centre; y is not checked.
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= halfThumbWidth;
    }

    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * Returns the minimum currently selected value. The returned instance
     * of a Number subclass is newly created and the value is calculated
     * from the internal normalized values.
     * @return The minimum currently selected value.
     */
    private T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public void setSelectedMinValue(T value) {
        // in case absoluteMinValue ==  absoluteMaxValue, avoid division by zero when normalizing.
        if (0d == absoluteMaxValuePrim - absoluteMinValuePrim) {
            // A zero-width range cannot be normalized, so min goes to the left end.
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Returns the maximum currently selected value. The returned instance
     * of a Number subclass is newly created and the value is calculated
     * from the internal normalized values.
     * @return The maximum currently selected value.
     */
    private T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Sets the maximum currently selected value. The Number value
     * will be normalized for internal stored as a ratio in the range [0, 1].
     * If smaller than minValue or absoluteMinValue, respectively,
     * minValue or absoluteMinValue will be used instead.
     * If greater than absoluteMaxValue, absoluteMaxValue will be used instead.
     *
     * @param value The new maximum selected value.
     */
    public void setSelectedMaxValue(T value) {
        // in case absoluteMinValue ==  absoluteMaxValue, avoid division by zero when normalizing.
        if (0d == absoluteMaxValuePrim - absoluteMinValuePrim) {
            // With a zero-width range max goes to the right end; both ends then map to the same
            // value.
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to 200 px when unconstrained, otherwise the spec size is taken.
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        final int height;
        final int desiredHeight = thumbNormal.getHeight();
        
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            final int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            // For both AT_MOST and EXACTLY the height is capped at the thumb height, so a taller
            // exact spec still measures to the thumb height.
            height = Math.min(desiredHeight, specHeight);
        } else {
            height = desiredHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
    	// Reads the Bundle written by onSaveInstanceState under SUPER, MIN and MAX; the restored
    	// fractions are assigned directly, without the setters.
    	Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grey full-width track first, then the same rectangle narrowed to the two thumb positions
        // is filled black, then both thumbs are drawn on top, the held one with the pressed
        // bitmap.
        final RectF rect = new RectF(padding,
        		0.5f * (getHeight() - trackHalfHeight),
                getWidth() - padding,
                0.5f * (getHeight() + trackHalfHeight));

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        canvas.drawRect(rect, paint);
        rect.left = normalizedToScreen(normalizedMinValue);
        rect.right = normalizedToScreen(normalizedMaxValue);
        paint.setColor(Color.BLACK);
        canvas.drawRect(rect, paint);
        drawThumb(normalizedToScreen(normalizedMinValue), RangeBound.MIN.equals(pressedThumb), canvas);
        drawThumb(normalizedToScreen(normalizedMaxValue), RangeBound.MAX.equals(pressedThumb), canvas);
        
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves normalized positions rather than values, so they stay valid however T is
        // converted.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
        	// Stops a scrolling parent from taking over the gesture while a thumb is being
        	// dragged.
        	getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the touch is not consumed.
        if (!isEnabled()) {
            return false;
        }

        int pointerIndex;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
            	activePointerId = event.getPointerId(event.getPointerCount() - 1);
                touchDownX = event.getX(event.findPointerIndex(activePointerId));
                
                float touchX = touchDownX;
                
                RangeBound tempThumb = null;
                boolean onMinThumb = isInThumbRange(touchX, normalizedMinValue);
                boolean onMaxThumb = isInThumbRange(touchX, normalizedMaxValue);
                
                // When the thumbs overlap, a touch right of the view's centre picks MIN and one
                // left of it picks MAX: with width 240, x = 130 gives 0.54 and selects MIN.
                if (onMinThumb && onMaxThumb) {
                    float delta = touchX / (float) getWidth();
                    tempThumb = delta > 0.5f ? RangeBound.MIN : RangeBound.MAX;
                } else if (onMinThumb) {
                	tempThumb = RangeBound.MIN;
                } else if (onMaxThumb) {
                	tempThumb = RangeBound.MAX;
                }
                
                pressedThumb = tempThumb;

                // A touch not on a thumb is left to ImageView's own handling.
                if (pressedThumb == null) {
                    return super.onTouchEvent(event);
                }

                setPressed(true);
                invalidate();
                isDragging = true;
                // The thumb jumps to the touch x at once, and dragging starts without waiting for
                // the slop.
                trackTouchEvent(event);
                disallowParentIntercept();
                break;
                
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {

                    if (isDragging) {
                        trackTouchEvent(event);
                    } else {
                        // Dragging starts once the touch slop is crossed
                        pointerIndex = event.findPointerIndex(activePointerId);
                        float x = event.getX(pointerIndex);
                        
                        if (Math.abs(x - touchDownX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            isDragging = true;
                            trackTouchEvent(event);
                            disallowParentIntercept();
                        }
                    }

                    // The listener is called on every move while a thumb is held, even before the
                    // slop is crossed.
                    if (listener != null) {
                    	listener.accept(getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // The held thumb is moved to the release point; if no thumb is held,
                // trackTouchEvent changes nothing, yet the listener still gets the current pair.
                if (isDragging) {
                    trackTouchEvent(event);
                    isDragging = false;
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold should
                    // be interpreted as a tap-seek to that location.
                	isDragging = true;
                	trackTouchEvent(event);
                	isDragging = false;
                }

                pressedThumb = null;
                invalidate();
                if (listener != null) {
                	listener.accept(getSelectedMinValue(), getSelectedMaxValue());
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger becomes the active pointer, and touchDownX is reset so the slop
                // is measured from it.
                final int index = event.getPointerCount() - 1;
                touchDownX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // The lifting pointer's index is packed in the action bits; if it was the active
                // one, the other of the first two pointers takes over, for example index 1 when
                // index 0 lifts.
                final int upPointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(upPointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = upPointerIndex == 0 ? 1 : 0;
                    touchDownX = event.getX(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                invalidate();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag but leaves pressedThumb set, so a later move with that
                // thumb goes through the slop check again.
                if (isDragging) {
                	isDragging = false;
                    setPressed(false);
                }
                invalidate();
                break;
        }
        // Every path that reaches here reports the event as consumed.
        return true;
    }

    public void setNormalizedMinValue(double value) {
        // Clamped to [0, 1] and to the current max: with max at 0.4, asking for 0.7 yields 0.4,
        // and asking for -0.2 yields 0.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    public void setNormalizedMaxValue(double value) {
        // Clamped to [0, 1] and never below the current min, which keeps the two thumbs from
        // crossing.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }
    
    /**
     * The callback receives the selected min and max converted to T.
     */
    public void setOnRangeSeekBarChangeListener(PairCallback<T> listener) {
        this.listener = listener;
    }
}
