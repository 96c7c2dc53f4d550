package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Node operations for platforms without AccessibilityNodeInfo: copies are null, reads give
 * null, 0 or false, and writes do nothing.
 */
class AccessibilityNodeInfoBaseImpl {
    public Object obtainCopy(Object object) {
        return null;
    }

    public void addAction2(Object object, int i) {
    }

    public void getBoundsInParent2(Object object, Rect rect) {
    }

    public void addChild2(Object object, View view) {
    }

    public void setClassName2(Object object, CharSequence className) {
    }

    public void setClickable2(Object object, boolean clickable) {
    }

    public int getActions2(Object object) {
        return 0;
    }

    public void getBoundsInScreen2(Object object, Rect rect) {
    }

    public void setParent2(Object object, View view) {
    }

    public void setContentDescription2(Object object, CharSequence contentDescription) {
    }

    public void setEnabled2(Object object, boolean enabled) {
    }

    public CharSequence getClassName2(Object object) {
        return null;
    }

    public void setBoundsInParent2(Object object, Rect rect) {
    }

    public void setSource2(Object object, View view) {
    }

    public void setPackageName2(Object object, CharSequence packageName) {
    }

    public void setFocusable2(Object object, boolean focusable) {
    }

    public CharSequence getContentDescription2(Object object) {
        return null;
    }

    public void setBoundsInScreen2(Object object, Rect rect) {
    }

    public void setFocused2(Object object, boolean focused) {
    }

    public CharSequence getPackageName2(Object object) {
        return null;
    }

    public void setLongClickable2(Object object, boolean longClickable) {
    }

    public CharSequence getText2(Object object) {
        return null;
    }

    public void setScrollable2(Object object, boolean scrollable) {
    }

    public void setSelected2(Object object, boolean selected) {
    }

    public boolean isCheckable2(Object object) {
        return false;
    }

    public boolean isChecked2(Object object) {
        return false;
    }

    public boolean isClickable2(Object object) {
        return false;
    }

    public boolean isEnabled2(Object object) {
        return false;
    }

    public boolean isFocusable2(Object object) {
        return false;
    }

    public boolean isFocused2(Object object) {
        return false;
    }

    public boolean isLongClickable2(Object object) {
        return false;
    }

    public boolean isPassword2(Object object) {
        return false;
    }

    public boolean isScrollable2(Object object) {
        return false;
    }

    public boolean isSelected2(Object object) {
        return false;
    }

    public void recycle2(Object object) {
    }
}
