package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Adapter that lets callers hold AccessibilityNodeInfo as a plain Object. Every method casts its
 * argument, so passing any other type throws ClassCastException, and a null node makes every
 * method but obtainCopy throw NullPointerException.
 */
@SuppressWarnings("javadoc")
class AccessibilityNodeInfoImpl
  extends AccessibilityNodeInfoBaseImpl
{
  @Override
  public final Object obtainCopy(Object object)
  {
    return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)object);
  }
  
  @Override
  public final void addAction2(Object object, int i)
  {
    ((AccessibilityNodeInfo)object).addAction(i);
  }
  
  @Override
  public final void getBoundsInParent2(Object object, Rect rect) {
    ((AccessibilityNodeInfo)object).getBoundsInParent(rect);
  }
  
  @Override
  public final void addChild2(Object object, View view) {
    ((AccessibilityNodeInfo)object).addChild(view);
  }
  
  @Override
  public final void setClassName2(Object object, CharSequence className) {
    ((AccessibilityNodeInfo)object).setClassName(className);
  }
  
  @Override
  public final void setClickable2(Object object, boolean clickable) {
    ((AccessibilityNodeInfo)object).setClickable(clickable);
  }
  
  @Override
  public final int getActions2(Object object) {
    return ((AccessibilityNodeInfo)object).getActions();
  }
  
  @Override
  public final void getBoundsInScreen2(Object object, Rect rect) {
    ((AccessibilityNodeInfo)object).getBoundsInScreen(rect);
  }
  
  @Override
  public final void setParent2(Object object, View view) {
    ((AccessibilityNodeInfo)object).setParent(view);
  }
  
  @Override
  public final void setContentDescription2(Object object, CharSequence contentDescription) {
    ((AccessibilityNodeInfo)object).setContentDescription(contentDescription);
  }
  
  @Override
  public final void setEnabled2(Object object, boolean enabled) {
    ((AccessibilityNodeInfo)object).setEnabled(enabled);
  }
  
  @Override
  public final CharSequence getClassName2(Object object) {
    return ((AccessibilityNodeInfo)object).getClassName();
  }
  
  @Override
  public final void setBoundsInParent2(Object object, Rect rect) {
    ((AccessibilityNodeInfo)object).setBoundsInParent(rect);
  }
  
  @Override
  public final void setSource2(Object object, View view) {
    ((AccessibilityNodeInfo)object).setSource(view);
  }
  
  @Override
  public final void setPackageName2(Object object, CharSequence packageName) {
    ((AccessibilityNodeInfo)object).setPackageName(packageName);
  }
  
  @Override
  public final void setFocusable2(Object object, boolean focusable) {
    ((AccessibilityNodeInfo)object).setFocusable(focusable);
  }
  
  @Override
  public final CharSequence getContentDescription2(Object object) {
    return ((AccessibilityNodeInfo)object).getContentDescription();
  }
  
  @Override
  public final void setBoundsInScreen2(Object object, Rect rect) {
    ((AccessibilityNodeInfo)object).setBoundsInScreen(rect);
  }
  
  @Override
  public final void setFocused2(Object object, boolean focused) {
    ((AccessibilityNodeInfo)object).setFocused(focused);
  }
  
  @Override
  public final CharSequence getPackageName2(Object object) {
    return ((AccessibilityNodeInfo)object).getPackageName();
  }
  
  @Override
  public final void setLongClickable2(Object object, boolean longClickable) {
    ((AccessibilityNodeInfo)object).setLongClickable(longClickable);
  }
  
  @Override
  public final CharSequence getText2(Object object) {
    return ((AccessibilityNodeInfo)object).getText();
  }
  
  @Override
  public final void setScrollable2(Object object, boolean scrollable) {
    ((AccessibilityNodeInfo)object).setScrollable(scrollable);
  }
  
  @Override
  public final void setSelected2(Object object, boolean selected) {
    ((AccessibilityNodeInfo)object).setSelected(selected);
  }
  
  @Override
  public final boolean isCheckable2(Object object) {
    return ((AccessibilityNodeInfo)object).isCheckable();
  }
  
  @Override
  public final boolean isChecked2(Object object) {
    return ((AccessibilityNodeInfo)object).isChecked();
  }
  
  @Override
  public final boolean isClickable2(Object object) {
    return ((AccessibilityNodeInfo)object).isClickable();
  }
  
  @Override
  public final boolean isEnabled2(Object object) {
    return ((AccessibilityNodeInfo)object).isEnabled();
  }
  
  @Override
  public final boolean isFocusable2(Object object) {
    return ((AccessibilityNodeInfo)object).isFocusable();
  }
  
  @Override
  public final boolean isFocused2(Object object) {
    return ((AccessibilityNodeInfo)object).isFocused();
  }
  
  @Override
  public final boolean isLongClickable2(Object object) {
    return ((AccessibilityNodeInfo)object).isLongClickable();
  }
  
  @Override
  public final boolean isPassword2(Object object) {
    return ((AccessibilityNodeInfo)object).isPassword();
  }
  
  @Override
  public final boolean isScrollable2(Object object) {
    return ((AccessibilityNodeInfo)object).isScrollable();
  }
  
  @Override
  public final boolean isSelected2(Object object) {
    return ((AccessibilityNodeInfo)object).isSelected();
  }
  
  @Override
  public final void recycle2(Object object) {
    ((AccessibilityNodeInfo)object).recycle();
  }
}
