/*
 * Drives the base module's input widgets and helpers under Robolectric with synthetic touches and
 * text. editTexts checks EditTextWithDel's clear icon, BaseEditText's length cap and bold font
 * taken from attributes, and MaxTextLengthFilter's cut and toast. clicksAndPhone checks
 * ButtonUtils' click throttle on a virtual clock and the answers of Utils.isPhone.
 */
package com.allenex.lib.base_module.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.allenex.app.dongaoet.utils.MaxTextLengthFilter;
import com.allenex.app.dongaoet.utils.Utils;
import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.utils.ButtonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.*;

/** The input helpers. */
@RunWith(RobolectricTestRunner.class)
public class InputHelpersTest {

    @After
    public void resetRx() {
        // Puts back the real computation scheduler that clicksAndPhone replaces.
        RxJavaPlugins.reset();
    }

    static void touch(View v, int action, float x) {
        // Uses downTime 0, eventTime 0 and meta state 0, with y at half the height, so only x
        // decides where the tap lands.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void editTexts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // EditTextWithDel: the clear icon shows while focused with text; a tap on it clears
        EditTextWithDel del = new EditTextWithDel(a, Robolectric.buildAttributeSet().build());
        // Attaching the view lets it be laid out, so getWidth below is not 0.
        a.setContentView(del);
        del.requestFocus();
        del.setText("abc");
        ShadowLooper.idleMainLooper();
        // Index 2 of the compound drawables is the right one, where the clear icon sits.
        assertNotNull(del.getCompoundDrawables()[2]);
        // A tap at x = 5 is far from the icon and must leave the text as it is.
        touch(del, MotionEvent.ACTION_DOWN, 5);
        touch(del, MotionEvent.ACTION_UP, 5);
        assertEquals("abc", del.getText().toString());
        // Two pixels left of the right padding, which lies inside the icon's area.
        float onIcon = del.getWidth() - del.getPaddingRight() - 2;
        touch(del, MotionEvent.ACTION_DOWN, onIcon);
        touch(del, MotionEvent.ACTION_UP, onIcon);
        assertEquals("", del.getText().toString());
        // Once the text is empty the icon is removed again.
        assertNull(del.getCompoundDrawables()[2]);

        // BaseEditText: baseEditText_maxLength cuts the text, baseEditText_font 1 is bold
        BaseEditText base = new BaseEditText(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.baseEditText_maxLength, "5").addAttribute(R.attr.baseEditText_font, "1").build());
        base.setText("1234567");
        assertEquals("12345", base.getText().toString());
        assertEquals(Typeface.BOLD, base.getTypeface().getStyle());
        BaseEditText inCode = new BaseEditText(a);                   // built in code: 100 at most
        // A char array of 101 entries is all '\0', so replace turns it into 101 '1's; one of them
        // must be dropped.
        inCode.setText(new String(new char[101]).replace('\0', '1'));
        assertEquals(100, inCode.getText().length());

        // MaxTextLengthFilter: keeps what fits and says so
        EditText e = new EditText(a);
        e.setFilters(new InputFilter[]{new MaxTextLengthFilter(a, 5, "最多5个字")});
        e.setText("123");
        // Appending "4567" to "123" goes past 5, so only "45" is kept and the toast appears.
        e.append("4567");
        assertEquals("12345", e.getText().toString());
        assertEquals("最多5个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clicksAndPhone() {
        TestScheduler time = new TestScheduler();
        // With a TestScheduler as the computation scheduler, time moves only through
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        View v = new View(Robolectric.buildActivity(Activity.class).setup().get());
        int[] clicks = {0};
        ButtonUtils.setClickListener(v, x -> clicks[0]++);
        v.performClick();
        // The second click falls inside the throttle window and is dropped.
        v.performClick();
        assertEquals(1, clicks[0]);
        // Moving the clock by one second opens the window again.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        v.performClick();
        assertEquals(2, clicks[0]);

        // isPhone returns "" for a valid number: 11 digits starting with 1. A leading 2, or only
        // 10 digits, gives a non-empty message.
        assertEquals("", Utils.isPhone("13800138000"));
        assertNotEquals("", Utils.isPhone("23800138000"));
        assertNotEquals("", Utils.isPhone("1380013800"));
    }
}
