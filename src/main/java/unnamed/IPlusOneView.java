package unnamed;

import android.os.IInterface;

/**
 * Binder handle of a +1 view, passed to and returned by IPlusOneCreator. Read it back from a
 * binder with PlusOneViewHelper.asInterface.
 */
public interface IPlusOneView extends IInterface {
}
