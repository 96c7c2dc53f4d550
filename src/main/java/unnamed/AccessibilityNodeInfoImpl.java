/*
 * Adapts the platform AccessibilityNodeInfo to an interface that passes nodes around as plain
 * Object. Every method casts its first argument to AccessibilityNodeInfo and forwards the call
 * unchanged, returning the platform's result where there is one, so callers of the base type never
 * name the platform class. Any other argument type fails with ClassCastException at the cast, and
 * null fails with NullPointerException on the forwarded call.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

@SuppressWarnings("javadoc")
class AccessibilityNodeInfoImpl
  extends AccessibilityNodeInfoBaseImpl
{
  /**
   * Returns a distinct node initialized from the given one, not the same reference; that copy is a
   * separate object which the caller should release through recycle once done with it.
   */
  @Override
  public final Object obtainCopy(Object object)
  {
    return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)object);
  }
  
  /**
   * The action argument is a bitmask of AccessibilityNodeInfo action constants; adding sets bits
   * on top of those already present, and getActions reports them all together.
   */
  @Override
  public final void addAction(Object object, int action)
  {
    ((AccessibilityNodeInfo)object).addAction(action);
  }
  
  /**
   * Fills the caller's Rect in place instead of returning one, so the caller owns that Rect and
   * may reuse it across calls; getBoundsInScreen follows the same pattern.
   */
  @Override
  public final void getBoundsInParent(Object object, Rect rect) {
    ((AccessibilityNodeInfo)object).getBoundsInParent(rect);
  }
  
  /**
   * Records the given View as a child of the node; with setParent and setSource, these calls link
   * the node to the hierarchy by View reference, not by node object.
   */
  @Override
  public final void addChild(Object object, View view) {
    ((AccessibilityNodeInfo)object).addChild(view);
  }
  
  @Override
  public final void setClassName(Object object, CharSequence className) {
    ((AccessibilityNodeInfo)object).setClassName(className);
  }
  
  @Override
  public final void setClickable(Object object, boolean clickable) {
    ((AccessibilityNodeInfo)object).setClickable(clickable);
  }
  
  /**
   * Returns the combined action bitmask, so a caller tests one action by ANDing the result with
   * that action's constant.
   */
  @Override
  public final int getActions(Object object) {
    return ((AccessibilityNodeInfo)object).getActions();
  }
  
  @Override
  public final void getBoundsInScreen(Object object, Rect rect) {
    ((AccessibilityNodeInfo)object).getBoundsInScreen(rect);
  }
  
  @Override
  public final void setParent(Object object, View view) {
    ((AccessibilityNodeInfo)object).setParent(view);
  }
  
  @Override
  public final void setContentDescription(Object object, CharSequence contentDescription) {
    ((AccessibilityNodeInfo)object).setContentDescription(contentDescription);
  }
  
  @Override
  public final void setEnabled(Object object, boolean enabled) {
    ((AccessibilityNodeInfo)object).setEnabled(enabled);
  }
  
  @Override
  public final CharSequence getClassName(Object object) {
    return ((AccessibilityNodeInfo)object).getClassName();
  }
  
  /**
   * Reads bounds from the caller's Rect, the inverse of getBoundsInParent; setBoundsInScreen does
   * the same for screen coordinates.
   */
  @Override
  public final void setBoundsInParent(Object object, Rect rect) {
    ((AccessibilityNodeInfo)object).setBoundsInParent(rect);
  }
  
  @Override
  public final void setSource(Object object, View view) {
    ((AccessibilityNodeInfo)object).setSource(view);
  }
  
  @Override
  public final void setPackageName(Object object, CharSequence packageName) {
    ((AccessibilityNodeInfo)object).setPackageName(packageName);
  }
  
  @Override
  public final void setFocusable(Object object, boolean focusable) {
    ((AccessibilityNodeInfo)object).setFocusable(focusable);
  }
  
  @Override
  public final CharSequence getContentDescription(Object object) {
    return ((AccessibilityNodeInfo)object).getContentDescription();
  }
  
  @Override
  public final void setBoundsInScreen(Object object, Rect rect) {
    ((AccessibilityNodeInfo)object).setBoundsInScreen(rect);
  }
  
  @Override
  public final void setFocused(Object object, boolean focused) {
    ((AccessibilityNodeInfo)object).setFocused(focused);
  }
  
  @Override
  public final CharSequence getPackageName(Object object) {
    return ((AccessibilityNodeInfo)object).getPackageName();
  }
  
  @Override
  public final void setLongClickable(Object object, boolean longClickable) {
    ((AccessibilityNodeInfo)object).setLongClickable(longClickable);
  }
  
  @Override
  public final CharSequence getText(Object object) {
    return ((AccessibilityNodeInfo)object).getText();
  }
  
  @Override
  public final void setScrollable(Object object, boolean scrollable) {
    ((AccessibilityNodeInfo)object).setScrollable(scrollable);
  }
  
  @Override
  public final void setSelected(Object object, boolean selected) {
    ((AccessibilityNodeInfo)object).setSelected(selected);
  }
  
  @Override
  public final boolean isCheckable(Object object) {
    return ((AccessibilityNodeInfo)object).isCheckable();
  }
  
  @Override
  public final boolean isChecked(Object object) {
    return ((AccessibilityNodeInfo)object).isChecked();
  }
  
  @Override
  public final boolean isClickable(Object object) {
    return ((AccessibilityNodeInfo)object).isClickable();
  }
  
  @Override
  public final boolean isEnabled(Object object) {
    return ((AccessibilityNodeInfo)object).isEnabled();
  }
  
  @Override
  public final boolean isFocusable(Object object) {
    return ((AccessibilityNodeInfo)object).isFocusable();
  }
  
  @Override
  public final boolean isFocused(Object object) {
    return ((AccessibilityNodeInfo)object).isFocused();
  }
  
  @Override
  public final boolean isLongClickable(Object object) {
    return ((AccessibilityNodeInfo)object).isLongClickable();
  }
  
  @Override
  public final boolean isPassword(Object object) {
    return ((AccessibilityNodeInfo)object).isPassword();
  }
  
  @Override
  public final boolean isScrollable(Object object) {
    return ((AccessibilityNodeInfo)object).isScrollable();
  }
  
  @Override
  public final boolean isSelected(Object object) {
    return ((AccessibilityNodeInfo)object).isSelected();
  }
  
  /**
   * Hands the node back to the platform; after this the Object must not be passed to any method
   * here again, including obtainCopy, because the platform may give it out anew.
   */
  @Override
  public final void recycle(Object object) {
    ((AccessibilityNodeInfo)object).recycle();
  }
}
