package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Node operations on an AccessibilityNodeInfo held as a plain Object.
 */
abstract class AccessibilityNodeInfoBaseImpl {
    public abstract Object obtainCopy(Object object);
    public abstract void addAction2(Object object, int i);
    public abstract void getBoundsInParent2(Object object, Rect rect);
    public abstract void addChild2(Object object, View view);
    public abstract void setClassName2(Object object, CharSequence className);
    public abstract void setClickable2(Object object, boolean clickable);
    public abstract int getActions2(Object object);
    public abstract void getBoundsInScreen2(Object object, Rect rect);
    public abstract void setParent2(Object object, View view);
    public abstract void setContentDescription2(Object object, CharSequence contentDescription);
    public abstract void setEnabled2(Object object, boolean enabled);
    public abstract CharSequence getClassName2(Object object);
    public abstract void setBoundsInParent2(Object object, Rect rect);
    public abstract void setSource2(Object object, View view);
    public abstract void setPackageName2(Object object, CharSequence packageName);
    public abstract void setFocusable2(Object object, boolean focusable);
    public abstract CharSequence getContentDescription2(Object object);
    public abstract void setBoundsInScreen2(Object object, Rect rect);
    public abstract void setFocused2(Object object, boolean focused);
    public abstract CharSequence getPackageName2(Object object);
    public abstract void setLongClickable2(Object object, boolean longClickable);
    public abstract CharSequence getText2(Object object);
    public abstract void setScrollable2(Object object, boolean scrollable);
    public abstract void setSelected2(Object object, boolean selected);
    public abstract boolean isCheckable2(Object object);
    public abstract boolean isChecked2(Object object);
    public abstract boolean isClickable2(Object object);
    public abstract boolean isEnabled2(Object object);
    public abstract boolean isFocusable2(Object object);
    public abstract boolean isFocused2(Object object);
    public abstract boolean isLongClickable2(Object object);
    public abstract boolean isPassword2(Object object);
    public abstract boolean isScrollable2(Object object);
    public abstract boolean isSelected2(Object object);
    public abstract void recycle2(Object object);
}
