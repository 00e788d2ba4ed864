package com.allenex.lib.view.menu;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.allenex.lib.base_module.R;

/**
 * The title of a drop-down menu: the chosen item's text, and a mark at its right that shows
 * whether the menu is open ({@link #openMenu()}: selected) or closed ({@link #closeMenu()}).
 */
public class DropDownMenuTitle extends AppCompatTextView {

    public DropDownMenuTitle(Context context) {
        this(context, null);
    }

    public DropDownMenuTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_menu_title_indicator, 0);
        // A 6 dp gap between the text and the mark. At density 1.5 that is 9 px; the cast drops
        // any fraction.
        setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
    }

    /**
     * Only the selected state changes; the text stays whatever the caller set.
     */
    public void openMenu() {
        setSelected(true);
    }

    public void closeMenu() {
        setSelected(false);
    }
}
