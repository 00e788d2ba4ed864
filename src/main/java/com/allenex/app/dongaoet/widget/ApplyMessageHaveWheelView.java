/*
 * A form field that shows a label and a chosen value, which the user picks from one of three
 * pickers selected by wheelStyle: a name list in a bottom dialog (0), a date picker (1) or a
 * two-level city and county picker (2). The constructor reads the XML attributes, then init builds
 * the label and restores the shown text from BaseSp. bindData must then build the picker and
 * register the row's click handler, so nothing opens before it is called. Each selection is
 * written back to BaseSp under key, keyCode and keyCode2, and is read again to preset the picker
 * on the next click.
 */
package com.allenex.app.dongaoet.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.ApplyMessageBean;
import com.allenex.app.dongaoet.utils.SystemClock;
import com.allenex.app.dongaoet.utils.Utils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApplyMessageHaveWheelView extends FrameLayout {

    /**
     * The row is the clickable area; the arrow image is turned to 180 degrees when a picker opens
     * and back to 0 when it is cancelled or dismissed.
     */
    private RelativeLayout app_rl_downOrUp_ApplyMessageHaveWheel;
    private BaseImageView app_iv_downOrUp_ApplyMessageHaveWheel;
    private BaseTextView app_tv_checkText_ApplyMessageHaveWheel, app_tv_key_ApplyMessageHaveWheel;
    /**
     * 是否必须修改，默认为必须
     */
    private Boolean mustEdit = true;
    /**
     * Preference key for the shown value; style 1 saves epoch milliseconds here instead of text.
     * The listeners and setText skip saving when it is empty.
     */
    private String key;
    /**
     * Preference key for the code of the selection; style 2 also uses it as the suffix of the
     * saved option indices.
     */
    private String keyCode;
    /**
     * Preference key for the county code in style 2.
     */
    private String keyCode2;
    private String keyText;
    private String hint;
    /*
     * 0:自定义
     * 1:日期
     * 2:城市
     * */
    private int wheelStyle = 0;
    /**
     * The bottom dialog and its fragment are built only for style 0.
     */
    private BottomDialog bottomDialog;
    private WheelBottomDialogFragment instance;
    private OnSelectListener onSelectListener;
    private OnSelectAreaListener onSelectAreaListener;
    /**
     * Names for style 0, kept in the same order as the bean list passed to bindData, so one
     * position indexes both.
     */
    private ArrayList<String> list = new ArrayList<>();

    //时间选择
    private TimePickerView pvTime;
    //条件选择器
    private OptionsPickerView pvOptions;
    /**
     * calendar is reused to preset the date picker. startDate and endDate bound the selectable
     * range.
     */
    private Calendar calendar, startDate, endDate;

    /**
     * Reads no attributes, so keyText, key and the codes stay null and wheelStyle stays 0 while
     * init builds the label and tries the restore.
     */
    public ApplyMessageHaveWheelView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ApplyMessageHaveWheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplyMessageHaveWheelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before init(), because init() uses keyText, key, mustEdit
        // and wheelStyle to build the label and restore the saved text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ApplyMessageHaveWheelView);

        this.keyText = a.getString(R.styleable.ApplyMessageHaveWheelView_keyText);
        this.key = a.getString(R.styleable.ApplyMessageHaveWheelView_key);
        this.mustEdit = a.getBoolean(R.styleable.ApplyMessageHaveWheelView_must_edit, true);
        this.wheelStyle = a.getInt(R.styleable.ApplyMessageHaveWheelView_wheel_style, 0);
        this.keyCode = a.getString(R.styleable.ApplyMessageHaveWheelView_keyCode);
        this.keyCode2 = a.getString(R.styleable.ApplyMessageHaveWheelView_keyCode2);
        // The TypedArray is released here and must not be read after this call.
        a.recycle();

        init(context);
    }

    /**
     * Replaces the label text without the required star, even when mustEdit is true.
     */
    public void setKeyText(String s) {
        this.keyText = s;
        app_tv_key_ApplyMessageHaveWheel.setText(keyText);
    }

    /**
     * Only stores the key. The restore in init has already run, so a key set later is used by the
     * listeners and the click handler but does not reload the shown text.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Grey label colour.
     */
    public void setKeyTextColor() {
        app_tv_key_ApplyMessageHaveWheel.setTextColor(Color.rgb(0x77, 0x77, 0x77));
    }

    /**
     * Dark label colour.
     */
    public void setKeyTextEditorColor() {
        app_tv_key_ApplyMessageHaveWheel.setTextColor(Color.parseColor("#1D1E1F"));
    }

    /**
     * Inflates the layout into this view, binds its child views, builds the label, restores the
     * saved value for the current style and computes the date range.
     */
    private void init(final Context context) {
        calendar = Calendar.getInstance();
        inflate(context, R.layout.app_view_applymessagehavewheel, this);
        app_rl_downOrUp_ApplyMessageHaveWheel = (RelativeLayout) findViewById(R.id.app_rl_downOrUp_ApplyMessageHaveWheel);
        app_iv_downOrUp_ApplyMessageHaveWheel = (BaseImageView) findViewById(R.id.app_iv_downOrUp_ApplyMessageHaveWheel);
        app_tv_checkText_ApplyMessageHaveWheel = (BaseTextView) findViewById(R.id.app_tv_checkText_ApplyMessageHaveWheel);
        app_tv_key_ApplyMessageHaveWheel = (BaseTextView) findViewById(R.id.app_tv_key_ApplyMessageHaveWheel);

        // A required field gets a red star before its label.
        if (mustEdit)
            app_tv_key_ApplyMessageHaveWheel.setText(Html.fromHtml("<font color='#FF4C4C'>*</font>" + keyText));
        else
            app_tv_key_ApplyMessageHaveWheel.setText(keyText);

        // For style 1 the saved value must be epoch milliseconds; it is parsed into a Date and
        // formatted. Styles 0 and 2 show the saved text unchanged.
        if (!TextUtils.isEmpty(key)) {
            String s = BaseSp.getInstance().getValueForKey(key);
            if (!TextUtils.isEmpty(s)) {
                if (wheelStyle == 0) {
                    app_tv_checkText_ApplyMessageHaveWheel.setText(s);
                } else if (wheelStyle == 1) {
                    app_tv_checkText_ApplyMessageHaveWheel.setText(Utils.formatDate(new Date(Long.parseLong(s))));
                } else if (wheelStyle == 2) {
                    app_tv_checkText_ApplyMessageHaveWheel.setText(s);
                }
            }
        }

        // Each pattern has a trailing space, which Double.parseDouble trims away; for example a
        // month of "03 " parses to 3.0 and then 3.
        Date date = new Date(SystemClock.millisClock().now());
        int year = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        int month = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        int day = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(date));

        //控制时间范围
        startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 makes the range start on the first day of
        // 1900.
        startDate.set(1900, 0, 1);
        endDate = Calendar.getInstance();
        // month - 1 turns the one-based month back into Calendar's zero-based form, so endDate is
        // today. Hours and minutes keep their current values because set(year, month, day) leaves
        // them unchanged.
        endDate.set(year, month - 1, day);
    }


    /**
     * Builds the picker for the current wheelStyle and registers the click handler. The bean list
     * is used only by style 0 and the cities only by style 2. The style 0 listener keeps a
     * reference to the passed bean list to look up codes by position.
     */
    public void bindData(final AppCompatActivity activity, final ArrayList<ApplyMessageBean.Bean> list, final ArrayList<ApplyMessageBean.CitysBean> citys) {
        /*
         * 0:自定义
         * 1:日期
         * 2:城市
         * */
        if (wheelStyle == 0) {
            bottomDialog = new BottomDialog();
            // Names are appended in the same order as the bean list, so a wheel position also
            // indexes the bean list. The names of an earlier call are cleared first.
            this.list.clear();
            for (int i = 0; i < list.size(); i++) {
                this.list.add(list.get(i).getName());
            }
            // The fragment receives this.list, the same list the click handler later searches for
            // the saved name.
            instance = WheelBottomDialogFragment.getInstance(this.list, keyText);
            instance.setOnWheelItemSelectedListener(new WheelBottomDialogFragment.OnWheelItemSelectedListener() {
                @Override
                public void onWheelItemSelectedListener(int position, String id) {
                    // position indexes both this.list and the bean list. The name goes under key
                    // and the position, as text, under "type1index" plus key.
                    app_tv_checkText_ApplyMessageHaveWheel.setText(id);
                    if (!TextUtils.isEmpty(key)) {
                        BaseSp.getInstance().setValueForKey(key, id);
                        BaseSp.getInstance().setValueForKey("type1index" + key, position + "");
                    }
                    if (!TextUtils.isEmpty(keyCode)) {
                        BaseSp.getInstance().setCodeForKeyCode(keyCode, list.get(position).getCode());
                    }
                    if (onSelectListener != null) {
                        onSelectListener.onSelectListener(id, position);
                    }
                }
            });
            bottomDialog.setFragment(instance);
            // Cancelling the dialog turns the arrow back.
            bottomDialog.setOnCancelListener(new BottomDialog.OnCancelListener() {
                @Override
                public void onCancelListener() {
                    app_iv_downOrUp_ApplyMessageHaveWheel.setRotation(0f);
                }
            });
        } else if (wheelStyle == 1) {
            // getContext() must be an Activity for the decor view cast. A chosen date is shown
            // formatted and saved as a decimal millisecond string, so init and the click handler
            // can parse it back.
            pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    app_tv_checkText_ApplyMessageHaveWheel.setText(Utils.formatDate(date));
                    if (!TextUtils.isEmpty(key)) {
                        BaseSp.getInstance().setValueForKey(key, date.getTime() + "");
                    }
                }
            }).setDecorView((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content))
                    .setDate(endDate)
                    .setRangDate(startDate, endDate)
                    .build();
            pvTime.setTitleText(keyText);
            pvTime.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object t) {
                    app_iv_downOrUp_ApplyMessageHaveWheel.setRotation(0f);
                }
            });
        } else if (wheelStyle == 2) {
            // Four parallel lists: index i is the same city in all of them, and index j inside
            // categoryIds and categoryCodeIds2 is the same county of that city.
            final List<String> categoryCodeIds = new ArrayList<>();
            final List<List<String>> categoryIds = new ArrayList<>();
            final List<String> categoryNames = new ArrayList<>();
            final List<List<String>> categoryCodeIds2 = new ArrayList<>();

            for (int i = 0; i < citys.size(); i++) {
                List<String> string = new ArrayList<>();
                List<String> string1 = new ArrayList<>();
                categoryNames.add(citys.get(i).getName());
                categoryCodeIds.add(citys.get(i).getCode());
                for (int j = 0; j < citys.get(i).getCountrys().size(); j++) {
                    string.add(citys.get(i).getCountrys().get(j).getName());
                    string1.add(citys.get(i).getCountrys().get(j).getCode());
                }
                categoryIds.add(string);
                categoryCodeIds2.add(string1);
            }
            pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String value = categoryNames.get(options1) + "  " + categoryIds.get(options1).get(options2);
                    app_tv_checkText_ApplyMessageHaveWheel.setText(value);
                    if (!TextUtils.isEmpty(key)) {
                        BaseSp.getInstance().setValueForKey(key, value);
                    }
                    if (!TextUtils.isEmpty(keyCode)) {
                        // The city code goes under keyCode and the city index under "options1"
                        // plus keyCode.
                        BaseSp.getInstance().setCodeForKeyCode(keyCode, categoryCodeIds.get(options1));
                        BaseSp.getInstance().setValueForKey("options1" + keyCode, options1 + "");
                    }
                    if (!TextUtils.isEmpty(keyCode2)) {
                        // The county code goes under keyCode2, but its index is saved under
                        // "options2" plus keyCode, which is the key the click handler reads.
                        BaseSp.getInstance().setCodeForKeyCode(keyCode2, categoryCodeIds2.get(options1).get(options2));
                        BaseSp.getInstance().setValueForKey("options2" + keyCode, options2 + "");
                    }
                    if (onSelectAreaListener != null) {
                        onSelectAreaListener.onSelectAreaListener(options1, options2, options3);
                    }
                }
            }).setDecorView((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content))
                    .build();
            // Each city maps to its own county list, which gives the two linked wheels.
            pvOptions.setPicker(categoryNames, categoryIds);
            pvOptions.setTitleText(keyText);
            pvOptions.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object t) {
                    app_iv_downOrUp_ApplyMessageHaveWheel.setRotation(0f);
                }
            });
        }


        // On a click the arrow is turned first, then the picker for the style is preset from saved
        // values and shown.
        ButtonUtils.setClickListener(app_rl_downOrUp_ApplyMessageHaveWheel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // only the custom wheel is backed by the option list
                if (wheelStyle == 0 && ApplyMessageHaveWheelView.this.list.size() == 0) {
                    // The key "post" gets its own message; any other key names the label in the
                    // message.
                    if ("post".equals(key)) {
                        Toast.makeText(activity, "当前部门没有岗位选项", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, "当前没有" + keyText + "选项", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                app_iv_downOrUp_ApplyMessageHaveWheel.setRotation(180f);
                if (wheelStyle == 0) {
                    // A saved "无" counts as no selection. The list is searched by name and the
                    // first match wins; for example with A, B and C saved as "B" the index is 1,
                    // and a name not in the list gives 0.
                    if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey(key)) && !BaseSp.getInstance().getValueForKey(key).equals("无")) {
                        int i = 0;
                        for (; i < ApplyMessageHaveWheelView.this.list.size(); i++) {
                            if (ApplyMessageHaveWheelView.this.list.get(i).equals(BaseSp.getInstance().getValueForKey(key))) {
                                break;
                            }
                        }
                        // saved value not found in the list: fall back to the first item
                        if (i >= ApplyMessageHaveWheelView.this.list.size()) {
                            i = 0;
                        }
                        instance.setIndex(i);
                    } else {
                        instance.setIndex(0);
                    }
                    // The dialog is shown through the activity's fragment manager under a fixed
                    // tag.
                    bottomDialog.show(activity.getSupportFragmentManager(), "BottomDialog");
                } else if (wheelStyle == 1) {
                    // The saved value is epoch milliseconds written by the time listener or by
                    // setText; the shown text that setNoEdit saves is not.
                    if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey(key)) && TextUtils.isDigitsOnly(BaseSp.getInstance().getValueForKey(key))) {
                        calendar.setTime(new Date(Long.parseLong(BaseSp.getInstance().getValueForKey(key))));
                        pvTime.setDate(calendar);
                    }
                    pvTime.show();
                } else if (wheelStyle == 2) {
                    // The picker is preset only when a first-level index was saved. Otherwise it
                    // opens at its own default position.
                    // The second index is saved only with keyCode2; without it the picker opens at
                    // the first county.
                    if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey("options1" + keyCode))) {
                        // A missing county index becomes 0, so only the city is preset.
                        String options2 = BaseSp.getInstance().getValueForKey("options2" + keyCode);
                        pvOptions.setSelectOptions(Integer.parseInt(BaseSp.getInstance().getValueForKey("options1" + keyCode)),
                                TextUtils.isEmpty(options2) ? 0 : Integer.parseInt(options2));
                    }
                    pvOptions.show();
                }
            }
        });
    }


    /**
     * Passes when the field is optional or the shown text is not blank after trimming; a required
     * field showing only spaces fails.
     */
    public boolean check() {
        if (!mustEdit || !TextUtils.isEmpty(app_tv_checkText_ApplyMessageHaveWheel.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the label from keyText; this star uses #FF0000, while init uses #FF4C4C.
     */
    public void setMustEdit(Boolean mustEdit) {
        this.mustEdit = mustEdit;
        if (mustEdit)
            app_tv_key_ApplyMessageHaveWheel.setText(Html.fromHtml("<font color='#FF0000'>*</font>" + keyText));
        else
            app_tv_key_ApplyMessageHaveWheel.setText(keyText);
    }

    /**
     * For style 1, text must be epoch milliseconds and an empty text clears the display. The text
     * is saved under key exactly as given, and code goes under keyCode through setValueForKey, not
     * setCodeForKeyCode as in the listeners.
     */
    public void setText(String text, String code) {
        if (wheelStyle == 1) {
            if (TextUtils.isEmpty(text)) {
                app_tv_checkText_ApplyMessageHaveWheel.setText("");
            } else {
                app_tv_checkText_ApplyMessageHaveWheel.setText(Utils.formatDate(new Date(Long.parseLong(text))));
            }
        } else {
            app_tv_checkText_ApplyMessageHaveWheel.setText(text);
        }
        if (!TextUtils.isEmpty(key)) {
            BaseSp.getInstance().setValueForKey(key, text);
        }
        if (!TextUtils.isEmpty(keyCode)) {
            BaseSp.getInstance().setValueForKey(keyCode, code);
        }
    }

    /**
     * Returns the shown text, which for style 1 is the formatted date, not the saved milliseconds.
     */
    public String getText() {
        return app_tv_checkText_ApplyMessageHaveWheel.getText().toString();
    }

    /**
     * 选择监听
     *
     * @param onSelectListener
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnSelectAreaListener(OnSelectAreaListener onSelectAreaListener) {
        this.onSelectAreaListener = onSelectAreaListener;
    }

    /**
     * Called only by the style 0 selection, with the chosen name and its position.
     */
    public interface OnSelectListener {
        public void onSelectListener(String value, int pos);
    }

    /**
     * Called only by the style 2 selection, with the city, county and third-level indices.
     */
    public interface OnSelectAreaListener {
        public void onSelectAreaListener(int options1, int options2, int options3);
    }

    /**
     * Shows and saves the name, hides the arrow and disables the row.
     */
    public void setNoEdit(String name) {
        app_tv_checkText_ApplyMessageHaveWheel.setText(name);
        BaseSp.getInstance().setValueForKey(key, name);
        app_iv_downOrUp_ApplyMessageHaveWheel.setVisibility(View.GONE);
        app_rl_downOrUp_ApplyMessageHaveWheel.setEnabled(false);
    }

    /**
     * Like the one-argument form, and also saves code under keyCode.
     */
    public void setNoEdit(String name, String code) {
        app_tv_checkText_ApplyMessageHaveWheel.setText(name);
        BaseSp.getInstance().setValueForKey(key, name);
        BaseSp.getInstance().setValueForKey(keyCode, code);
        app_iv_downOrUp_ApplyMessageHaveWheel.setVisibility(View.GONE);
        app_rl_downOrUp_ApplyMessageHaveWheel.setEnabled(false);
    }

    /**
     * Shows the arrow again and enables the row.
     */
    public void setCanEdit(String name) {
        if (wheelStyle == 1) {
            // For the date style, name is ignored and the display is rebuilt from the saved
            // milliseconds, or is the saved text itself where setNoEdit saved the shown text.
            // Other styles show name directly.
            if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey(key)) && TextUtils.isDigitsOnly(BaseSp.getInstance().getValueForKey(key))) {
                app_tv_checkText_ApplyMessageHaveWheel.setText(Utils.formatDate(new Date(Long.parseLong(BaseSp.getInstance().getValueForKey(key)))));
            } else {
                app_tv_checkText_ApplyMessageHaveWheel.setText(BaseSp.getInstance().getValueForKey(key));
            }
        } else {
            app_tv_checkText_ApplyMessageHaveWheel.setText(name);
        }
        app_iv_downOrUp_ApplyMessageHaveWheel.setVisibility(View.VISIBLE);
        app_rl_downOrUp_ApplyMessageHaveWheel.setEnabled(true);
    }
}
