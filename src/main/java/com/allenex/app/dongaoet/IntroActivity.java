/*
 * Builds the first-run guide as a pager without a toolbar, over a fixed array of three slide
 * fragments, and applies FadePageTransformer as pages change. The adapter serves the slides
 * straight from that array, so the page count and the swipe order come from the array alone.
 */
package com.allenex.app.dongaoet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.allenex.app.dongaoet.intro.FadePageTransformer;
import com.allenex.app.dongaoet.intro.FirstSlide;
import com.allenex.app.dongaoet.intro.FourSlide;
import com.allenex.app.dongaoet.intro.SecondSlide;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;

/**
 * First-run guide: the slides crossfade in a pager; the last slide's button (FourSlide) clears
 * the first-run flag and routes to login or home.
 */
public class IntroActivity extends BaseEmptyViewActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initView() {
        // The adapter below captures this array; its order is the swipe order.
        final Fragment[] slides = {new FirstSlide(), new SecondSlide(), new FourSlide()};
        ViewPager pager = findViewById(R.id.intro_view_pager);
        // false keeps the default drawing order of the pages while the transformer changes them.
        pager.setPageTransformer(false, new FadePageTransformer());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides[position];
            }

            @Override
            public int getCount() {
                return slides.length;
            }
        });
    }

    @Override
    public void initData() {
    }
}
