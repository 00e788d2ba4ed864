/*
 * ViewPager page transformer that holds pages in place and cross-fades them by position.
 */
package com.allenex.app.dongaoet.intro;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadePageTransformer implements ViewPager.PageTransformer{

	@Override
	public void transformPage(View view, float position) {
		// Offsetting by -position × width cancels the pager's slide, so pages stack; position 0.5
		// on a 1000px page gives -500.
		view.setTranslationX(view.getWidth() * -position);

	    if(position <= -1.0F || position >= 1.0F) {
	        view.setAlpha(0.0F);
	    } else if( position == 0.0F ) {
	        view.setAlpha(1.0F);
	    } else {
	        // Alpha falls linearly with distance: position -0.25 yields 0.75.
	        view.setAlpha(1.0F - Math.abs(position));
	    }
	}
}
