/*
 * Declares, as abstract methods, the operations on an accessibility node that is handed around as
 * a plain Object, so callers never name the node's type and a subclass supplies each body. The
 * class keeps no state of its own, and each method takes the node as its first argument.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Node operations on an AccessibilityNodeInfo held as a plain Object.
 */
abstract class AccessibilityNodeInfoBaseImpl {
    /**
     * Returns the copy as an Object too, so it can be passed straight back into these same
     * methods.
     */
    public abstract Object obtainCopy(Object object);
    /**
     * Actions are int flags; getActions hands back the combined flags added so far.
     */
    public abstract void addAction(Object object, int action);
    /**
     * Fills the caller's Rect rather than returning one, as the platform node's getter does, so
     * the caller supplies the Rect.
     */
    public abstract void getBoundsInParent(Object object, Rect rect);
    public abstract void addChild(Object object, View view);
    public abstract void setClassName(Object object, CharSequence className);
    public abstract void setClickable(Object object, boolean clickable);
    public abstract int getActions(Object object);
    public abstract void getBoundsInScreen(Object object, Rect rect);
    public abstract void setParent(Object object, View view);
    public abstract void setContentDescription(Object object, CharSequence contentDescription);
    public abstract void setEnabled(Object object, boolean enabled);
    public abstract CharSequence getClassName(Object object);
    public abstract void setBoundsInParent(Object object, Rect rect);
    public abstract void setSource(Object object, View view);
    public abstract void setPackageName(Object object, CharSequence packageName);
    public abstract void setFocusable(Object object, boolean focusable);
    public abstract CharSequence getContentDescription(Object object);
    public abstract void setBoundsInScreen(Object object, Rect rect);
    public abstract void setFocused(Object object, boolean focused);
    public abstract CharSequence getPackageName(Object object);
    public abstract void setLongClickable(Object object, boolean longClickable);
    public abstract CharSequence getText(Object object);
    public abstract void setScrollable(Object object, boolean scrollable);
    public abstract void setSelected(Object object, boolean selected);
    public abstract boolean isCheckable(Object object);
    public abstract boolean isChecked(Object object);
    public abstract boolean isClickable(Object object);
    public abstract boolean isEnabled(Object object);
    public abstract boolean isFocusable(Object object);
    public abstract boolean isFocused(Object object);
    public abstract boolean isLongClickable(Object object);
    public abstract boolean isPassword(Object object);
    public abstract boolean isScrollable(Object object);
    public abstract boolean isSelected(Object object);
    /**
     * Hands the node back once the caller is done with it; the node must not be used after this
     * call.
     */
    public abstract void recycle(Object object);
}
