/*
 * Provides a full-size white overlay with a centred indeterminate spinner that can be placed over
 * a fragment's content, faded in, then faded out and removed again. attachToFragment adds it as
 * the last child of the fragment's root view, so it draws over that view's other children, and
 * fadeOut takes it back out once its 400 ms alpha animation ends.
 */
package com.dalvezo.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingView extends RelativeLayout {

	Context context;

	public LoadingView(Context context) {
		super(context);
		this.context = context;
		
		this.setBackgroundColor(Color.WHITE);
		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		ProgressBar progressBar = new ProgressBar(this.context);
		progressBar.setIndeterminate(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);
		
		this.addView(progressBar);
	}
	
	public final void fadeOut() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(400);
		
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animation) {}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The parent check covers a view that was never attached or was already removed;
				// in that case the fade runs and nothing else happens.
				if (getParent() != null) ((ViewGroup)getParent()).removeView(LoadingView.this);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}

			@Override
			public void onAnimationStart(Animator animation) {}
		});
		
		anim.start();
	}
	
	public final void attachToFragment(final Fragment fragment) {
		// Nothing happens if the fragment has no view yet or its root view is not a ViewGroup.
		if (fragment.getView() != null && fragment.getView() instanceof ViewGroup ) {
			ViewGroup container = (ViewGroup)fragment.getView();
			// A view can have only one parent, so it is detached from any earlier container before
			// being added here.
			if (this.getParent() != null) ((ViewGroup)this.getParent()).removeView(this);
			container.addView(this);
			
			ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(400);
			anim.start();
		}
	}
	
}
