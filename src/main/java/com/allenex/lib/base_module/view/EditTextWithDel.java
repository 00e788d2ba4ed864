/*
 * Extends the edit text with a clear icon drawn in the right compound drawable slot. The icon
 * shows only while the field is enabled, focused and not empty. Focus changes and text changes
 * both call setClearIconVisible. A finger lift over the icon area empties the text, and
 * onTextChanged then hides the icon.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.allenex.lib.base_module.R;

public class EditTextWithDel extends BaseEditText implements View.OnFocusChangeListener, TextWatcher {


    private Drawable mClearDrawable;// 获取删除图标
    /**
     * Cached from onFocusChange so onTextChanged can skip icon updates while unfocused.
     */
    private boolean hasFoucs;// 记录输入框焦点

    public EditTextWithDel(Context context) {
        this(context, null);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化信息
     */
    private void init() {
        // Bounds must be set explicitly because setCompoundDrawables draws with the drawable's
        // current bounds.
        mClearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ico_edit_text_with_del);
        //设置删除图标大小
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // 默认设置不可见
        setClearIconVisible(false);

        // 设置焦点改变监听
        setOnFocusChangeListener(this);

        addTextChangedListener(this);
    }

    /**
     * 判断是否在点击删除图标的范围内， 触摸点在删除图标所在范围内，返回true，否则返回false
     *
     * @param event
     * @return
     */
    public boolean clearIsClick(MotionEvent event) {
        boolean isClick = false;
        // Index 2 is the right drawable, which is set here only while the icon is visible.
        if (isEnabled() && (event.getAction() == MotionEvent.ACTION_UP) && (getCompoundDrawables()[2] != null)) {
            // The band runs from where the total right padding begins to where the plain padding
            // begins, so it covers the icon and its drawable padding. With width 500, paddingRight
            // 20 and total right padding 80, x must lie strictly between 420 and 480.
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
            if (isInnerWidth) {
                // 清空内容
                isClick = true;
                setText("");
            }
        }
        return isClick;
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            boolean visible = getText().length() > 0;
            setClearIconVisible(visible);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        // A disabled field never shows the icon, whatever the caller asks for.
        visible = isEnabled() && visible;
        Drawable right = visible ? mClearDrawable : null;
        // The other three compound drawables are read back and passed through, so only the right
        // one changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 输入内容发生变化时，根据长度设置清除图标的显示与隐藏
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (hasFoucs) {
            setClearIconVisible(text.length() > 0);
        }
    }

    /**
     * 钩到EditText的点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clearIsClick(event);
        // The event still goes to the superclass, so normal touch handling runs even after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 禁用时隐藏清除图标
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            setClearIconVisible(false);
        }
    }
}
