/*
 * An AppCompat edit text that reads a maximum length and a font code from XML attributes and makes
 * sure a length filter is installed. Every constructor leads into the three-argument one. It runs
 * init after the superclass has applied its own attributes, so any android:maxLength filter from
 * XML is already in place when init checks.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.appcompat.R;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

public class BaseEditText extends AppCompatEditText {

    /** 100 characters unless the attribute says otherwise, also for a field built in code. */
    private int maxLength = 100;

    public BaseEditText(Context context) {
        this(context, null);

    }

    public BaseEditText(Context context, AttributeSet attrs) {
        //这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, R.attr.editTextStyle);
    }

    public BaseEditText(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.allenex.lib.base_module.R.styleable.BaseEditText);
            // Defaults to 100 characters when the attribute is absent.
            maxLength = a.getInteger(com.allenex.lib.base_module.R.styleable.BaseEditText_baseEditText_maxLength, 100);
            int font = a.getInt(com.allenex.lib.base_module.R.styleable.BaseEditText_baseEditText_font, 0);
            // Codes 1 to 3 are passed to ViewStyle.setTypeface, and 0 or any other value leaves
            // the typeface unchanged.
            switch (font) {
                case 1:
                    ViewStyle.setTypeface(this, 1);
                    break;
                case 2:
                    ViewStyle.setTypeface(this, 2);
                    break;
                case 3:
                    ViewStyle.setTypeface(this, 3);
                    break;
                default:
                    break;
            }
            a.recycle();
        }
        //没有长度限制时追加 maxLength 长度限制
        InputFilter[] filters = getFilters();
        int filtersLength = filters != null ? filters.length : 0;
        boolean add = true;
        for (int i = 0; i < filtersLength; i++) {
            if (filters[i] instanceof InputFilter.LengthFilter) {
                add = false;
                break;
            }
        }
        // An existing LengthFilter wins. With android:maxLength="20" in XML, the limit of 20 stays
        // and maxLength is ignored. With filters [A] and no limit, the result is [A,
        // LengthFilter(100)].
        if (add) {
            InputFilter[] newFilters = new InputFilter[filtersLength + 1];
            for (int i = 0; i < filtersLength; i++) {
                newFilters[i] = filters[i];
            }
            newFilters[filtersLength] = new InputFilter.LengthFilter(maxLength);
            setFilters(newFilters);
        } 
    }
}
