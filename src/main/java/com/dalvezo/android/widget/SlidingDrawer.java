package com.dalvezo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvezo.android.R;

import unnamed.DrawerCloseListener;
import unnamed.DrawerOpenListener;

/**
 * Vertical drawer made of a handle (child with id handle) and a content (child with id content).
 * The handle stays shown; a tap on it opens or closes the drawer, which shows or hides the
 * content. Listeners are told after each change of state.
 */
public class SlidingDrawer extends LinearLayout implements View.OnClickListener {
	private View handle;
	private View content;
	private boolean opened = false;
	private DrawerOpenListener openListener;
	private DrawerCloseListener closeListener;

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(R.id.handle);
		content = findViewById(R.id.content);
		handle.setOnClickListener(this);
		content.setVisibility(View.GONE);
	}

	public final void setOnDrawerOpenListener(DrawerOpenListener listener) {
		this.openListener = listener;
	}

	public final void setOnDrawerCloseListener(DrawerCloseListener listener) {
		this.closeListener = listener;
	}

	/** Shows the content; does nothing when already open. */
	public final void open() {
		if (opened) {
			return;
		}
		opened = true;
		content.setVisibility(View.VISIBLE);
		if (openListener != null) {
			openListener.onDrawerOpen();
		}
	}

	public final boolean isOpened() {
		return opened;
	}

	private void close() {
		opened = false;
		content.setVisibility(View.GONE);
		if (closeListener != null) {
			closeListener.onDrawerClose();
		}
	}

	@Override
	public void onClick(View v) {
		if (opened) {
			close();
		} else {
			open();
		}
	}
}
