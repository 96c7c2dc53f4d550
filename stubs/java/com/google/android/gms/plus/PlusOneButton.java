// Stands in for the Play services client class PlusOneButton, written from its callers only (obfuscated names kept).
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The +1 button: holds an inner view, whose tag is the intent to start, and the request code that
 * intent is started with (see PlusOneClickHandler).
 */
public class PlusOneButton extends FrameLayout {
    private final View a;
    private int b;

    public PlusOneButton(Context context) {
        super(context);
        this.a = new View(context);
    }

    /**
     * The inner view that carries the intent as its tag.
     */
    public static View a(PlusOneButton button) {
        return button.a;
    }

    /**
     * The request code.
     */
    public static int b(PlusOneButton button) {
        return button.b;
    }
}
