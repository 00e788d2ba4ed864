/*
 * A labelled form row with one edit field whose text is kept in BaseSp under the row's key. init
 * restores any stored value, and the text watcher, focus loss, setText and setNoEdit write the
 * text back. Input passes a length filter and a filter that drops any insertion containing a
 * character the emoji pattern matches. The watcher also strips spaces and aligns one-line text to
 * the right. check() lets a form confirm that a required row is filled.
 */
package com.allenex.app.dongaoet.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.utils.MaxTextLengthFilter;
import com.allenex.app.dongaoet.utils.Utils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplyMessageHaveEditTextView extends FrameLayout {
    private String keyText;
    private BaseTextView app_tv_keyText_ApplyMessageHaveEditText;
    private ClearableEditText app_cet_ApplyMessageHaveEditText;
    private EditText app_et_value_ApplyMessageHaveEditText;
    /**
     * Key used to save to and restore from BaseSp. setKey changes only this field, so the restore
     * and focus listener set up in init use the value present at init.
     */
    private String key;
    /**
     * Required rows get an asterisk on the label and fail check() while empty.
     */
    private Boolean mustEdit = true;
    private int inputType;
    private String hint = "";
    /**
     * setMaxLength replaces the filter, so assigning this field alone changes nothing already
     * built.
     */
    private int maxLength = 100;
    /**
     * Views whose keyboard is hidden on focus loss. init adds the edit field as its only entry.
     */
    private List<View> viewList = new ArrayList<>();
    private boolean hasFoucs;

    /**
     * No attributes are read, so init runs with the defaults: required, empty hint, limit 100, and
     * null key and label text.
     */
    public ApplyMessageHaveEditTextView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ApplyMessageHaveEditTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplyMessageHaveEditTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are copied before init because init consumes keyText, key, hint, mustEdit,
        // inputType and maxLength. recycle then releases the TypedArray.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ApplyMessageHaveEditTextView);
        this.keyText = typedArray.getString(R.styleable.ApplyMessageHaveEditTextView_keyText);
        this.key = typedArray.getString(R.styleable.ApplyMessageHaveEditTextView_key);
        this.hint = typedArray.getString(R.styleable.ApplyMessageHaveEditTextView_hint);
        this.mustEdit = typedArray.getBoolean(R.styleable.ApplyMessageHaveEditTextView_must_edit, true);
        this.inputType = typedArray.getInt(R.styleable.ApplyMessageHaveEditTextView_inputType, 0);
        this.maxLength = typedArray.getInt(R.styleable.ApplyMessageHaveEditTextView_max_length, 100);
        typedArray.recycle();
        init(context);
    }

    /**
     * Any value other than 1 leaves the field's current input type in place.
     */
    public void setInputType(Integer inputType) {
        this.inputType = inputType;
        if (inputType == 1) {
            app_et_value_ApplyMessageHaveEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setKeyText(String keyText) {
        this.keyText = keyText;
        app_tv_keyText_ApplyMessageHaveEditText.setText(keyText);
    }


    /**
     * Affects later saves from the watcher, setText and setNoEdit, but not the restore or the
     * focus listener set up in init.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setHint(String hint) {
        this.hint = hint;
        app_cet_ApplyMessageHaveEditText.setHint(hint);
    }

    public void setKeyTextColor() {
        app_tv_keyText_ApplyMessageHaveEditText.setTextColor(Color.rgb(119, 119, 119));
    }

    public void setKeyTextEditorColor() {
        app_tv_keyText_ApplyMessageHaveEditText.setTextColor(Color.parseColor("#1D1E1F"));
    }


    /**
     * Filters, watcher and listeners are attached before the stored value is set. That setText
     * therefore runs the watcher, which strips spaces and saves the value again.
     */
    private void init(Context context) {
        inflate(context, R.layout.app_view_applymessagehaveedittext, this);
        app_tv_keyText_ApplyMessageHaveEditText = (BaseTextView) findViewById(R.id.app_tv_keyText_ApplyMessageHaveEditText);
        app_cet_ApplyMessageHaveEditText = (ClearableEditText) findViewById(R.id.app_cet_ApplyMessageHaveEditText);
        app_et_value_ApplyMessageHaveEditText = (EditText) findViewById(R.id.app_et_value_ApplyMessageHaveEditText);


        // Both filters are built here using maxLength (100 unless the attributes give one). The
        // cast requires the context to be an Activity.
        app_et_value_ApplyMessageHaveEditText.setFilters(new InputFilter[]{new MaxTextLengthFilter((Activity) context, maxLength), new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The matcher scans the whole source, and one match rejects the entire insertion
                // rather than only the matching characters.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        }});
        app_et_value_ApplyMessageHaveEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are removed by splitting and rejoining. The setText call fires this
                // watcher again on the spaceless text, which then skips this branch. For example,
                // 'ab c' becomes 'abc'.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String noSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        noSpaces += parts[i];
                    }
                    app_et_value_ApplyMessageHaveEditText.setText(noSpaces);
                    // Puts the cursor back where the change began.
                    app_et_value_ApplyMessageHaveEditText.setSelection(start);
                }
                // One-line text is right-aligned; once it wraps, it switches to left alignment.
                if (app_et_value_ApplyMessageHaveEditText.getLineCount()<=1){
                    app_et_value_ApplyMessageHaveEditText.setGravity(Gravity.RIGHT);
                } else {
                    app_et_value_ApplyMessageHaveEditText.setGravity(Gravity.LEFT);
                }
                // Every change is saved under key, including the one caused by restoring the
                // stored value in init.
                BaseSp.getInstance().setValueForKey(key, app_et_value_ApplyMessageHaveEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-applies the hint whenever the field is emptied.
                if (s == null || s.length() == 0) {
                    app_et_value_ApplyMessageHaveEditText.setHint(hint);
                }
            }
        });
        app_et_value_ApplyMessageHaveEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are consumed so they do nothing. Editor actions without a key
                // event return false and go through normally.
                if (event!=null){
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });

        viewList.add(app_et_value_ApplyMessageHaveEditText);

        // inputType 1 is the only value acted on, here and in setInputType.
        if (inputType == 1) {
            app_et_value_ApplyMessageHaveEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The label is HTML, so only the asterisk takes the colour.
        if (mustEdit) {
            app_tv_keyText_ApplyMessageHaveEditText.setText(Html.fromHtml("<font color='#FF4C4C'>*</font>" + keyText));
        } else {
            app_tv_keyText_ApplyMessageHaveEditText.setText(keyText);
        }
        String value = BaseSp.getInstance().getValueForKey(key);
        if (!TextUtils.isEmpty(value)) {
            app_et_value_ApplyMessageHaveEditText.setText(value);
        }
        app_et_value_ApplyMessageHaveEditText.setHint(hint);

        // Without a key, no focus listener is set, so losing focus neither hides the keyboard nor
        // saves.
        if (!TextUtils.isEmpty(key)) {
            app_et_value_ApplyMessageHaveEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        Utils.hideSoftKeyboard(context, viewList);
                        BaseSp.getInstance().setValueForKey(key, app_et_value_ApplyMessageHaveEditText.getText().toString());
                    }
                }
            });
        }


    }

    /**
     * Fails only for a required row with empty text, setting the hint colour to cFF4. Otherwise
     * the hint colour returns to cC0C and the check passes.
     */
    public boolean check() {
        if (mustEdit && TextUtils.isEmpty(app_et_value_ApplyMessageHaveEditText.getText().toString())) {
            app_et_value_ApplyMessageHaveEditText.setHintTextColor(getResources().getColor(R.color.cFF4));
            return false;
        }
        app_et_value_ApplyMessageHaveEditText.setHintTextColor(getResources().getColor(R.color.cC0C));
        return true;
    }


    /**
     * Rebuilds the label from keyText so the asterisk is added or removed to match the new state.
     */
    public void setMustEdit(Boolean mustEdit) {
        this.mustEdit = mustEdit;
        if (mustEdit) {
            app_tv_keyText_ApplyMessageHaveEditText.setText(Html.fromHtml("<font color='#FF0000'>*</font>" + keyText));
        } else {
            app_tv_keyText_ApplyMessageHaveEditText.setText(keyText);
        }
    }

    public void setMaxLength(int maxLength) {
        // Replaces the toast-based limit set in init (the first filter); the emoji filter stays.
        this.maxLength = maxLength;
        InputFilter[] filters = app_et_value_ApplyMessageHaveEditText.getFilters();
        filters[0] = new InputFilter.LengthFilter(maxLength);
        app_et_value_ApplyMessageHaveEditText.setFilters(filters);
    }

    public String getText() {
        return app_et_value_ApplyMessageHaveEditText.getText().toString();
    }

    /**
     * The watcher saves first during setText, but this save runs last, so the stored value is the
     * string exactly as passed.
     */
    public void setText(String string) {
        app_et_value_ApplyMessageHaveEditText.setText(string);
        if(!TextUtils.isEmpty(key)){
            BaseSp.getInstance().setValueForKey(key, string);
        }
    }

    /**
     * Shows a fixed value: the field is disabled, and the value is saved the same way as in
     * setText.
     */
    public void setNoEdit(String string) {
        app_et_value_ApplyMessageHaveEditText.setText(string);
        app_et_value_ApplyMessageHaveEditText.setEnabled(false);
        if(!TextUtils.isEmpty(key)){
            BaseSp.getInstance().setValueForKey(key, string);
        }
    }


    /**
     * Re-enables editing. Unlike setText it saves nothing itself, so only the watcher's save under
     * key applies.
     */
    public void setCanEdit(String string) {
        app_et_value_ApplyMessageHaveEditText.setText(string);
        app_et_value_ApplyMessageHaveEditText.setEnabled(true);
    }
}
