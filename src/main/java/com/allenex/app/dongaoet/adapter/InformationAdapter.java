/*
 * Binds a list of form field descriptions to list rows of three kinds, chosen per item by its
 * numeric type: an avatar row with a title and a circular image, a text-entry row, and a picker
 * row. getView reads each FieldInfoBean's rules (required, disabled, max length) together with the
 * adapter-wide editor flag set by UpdateUI, and from these decides whether a row is editable or
 * read-only. Editable rows take their text from the BaseSp store rather than from the bean. Some
 * rows write to BaseSp: the raw ID number and the telephone are saved there, and the post picker
 * reads a stored department code from it. Taps on the editable department and telephone rows are
 * passed out through the two listener interfaces, which must be set before those taps happen.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.ApplyMessageBean;
import com.allenex.app.dongaoet.bean.InformationBean;
import com.allenex.app.dongaoet.widget.ApplyMessageHaveEditTextView;
import com.allenex.app.dongaoet.widget.ApplyMessageHaveWheelView;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.view.BaseImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each getView call inflates a fresh row instead of reusing convertView, so per-row listeners and
 * field state never carry over from one position to another.
 */
public class InformationAdapter extends ArrayAdapter<InformationBean.FieldInfoBean> {
    /**
     * Kept so that picker rows can cast it to AppCompatActivity for bindData; any other kind of
     * Context throws ClassCastException the first time a post or dictionary row is bound.
     */
    private Context context;
    /**
     * Layout used for text-entry rows (type 2); it is also handed to the superclass as its item
     * layout.
     */
    private int textViewResourceId;
    /**
     * The same list given to the superclass; getView reads items by position and may overwrite a
     * bean's current value or value id in place, so the caller sees those changes.
     */
    private List<InformationBean.FieldInfoBean> fieldInfo;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until setOnItemClickLitener is called; the department row's click handler calls
     * it without a check.
     */
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Stays null until setOnPhoneClickLitener is called; the editable telephone row's click
     * handler calls it without a check.
     */
    private OnPhoneClickListener mOnPhoneClickListener = null;
    /**
     * Holds the constructor's second layout id (textViewTwoResourceId), which getView inflates for
     * avatar rows (type 1).
     */
    private int imageViewResourceId;
    private int textViewThreeResourceId;
    /**
     * False until UpdateUI is called; while true, rows whose rules give disabled == 1 are shown
     * editable.
     */
    private boolean editor;

    /**
     * Argument order matters: the first layout is for type 2 rows, the second for type 1 rows, and
     * the third for type 3 rows; the first two are also passed to ArrayAdapter as its layout and
     * text view ids.
     */
    public InformationAdapter(Context context, int textViewResourceId, int textViewTwoResourceId, int textViewThreeResourceId, List<InformationBean.FieldInfoBean> objects) {
        super(context, textViewResourceId, textViewTwoResourceId, objects);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.imageViewResourceId = textViewTwoResourceId;
        this.textViewThreeResourceId = textViewThreeResourceId;
        this.fieldInfo = objects;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface OnItemClickListener {
        /**
         * mList holds the top-level departments copied into the ChildsBean type, each with its
         * nested childs attached, and currentValue is the row's value from the bean.
         */
        void onItemClick(ArrayList<InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean> mList, String currentValue);
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnPhoneClickListener {
        /**
         * Carries no data; it only signals that an editable telephone row was tapped.
         */
        void onPhoneClick();
    }

    public void setOnPhoneClickLitener(OnPhoneClickListener mOnPhoneClickListener) {
        this.mOnPhoneClickListener = mOnPhoneClickListener;
    }

    /**
     * Routing rests on each bean's type string: 1 is the avatar row, 2 the text entry, and 3 a
     * picker whose handling then depends on the field name (department, post, telephone, or any
     * other).
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // The type must parse as an integer, or NumberFormatException is thrown; other numbers
        // inflate nothing, match no case, and return convertView unchanged.
        int type = Integer.parseInt(fieldInfo.get(position).getType());
        ViewHolder holder1 = null;
        ViewHolder holder2 = null;
        ViewHolder holder3 = null;
        // Only the holder that matches the type is created, so the switch below never touches a
        // null holder for types 1 to 3.
        if (type == 1) {
            holder1 = new ViewHolder();
            // Inflated with a null parent, so the list's layout parameters are not applied to the
            // row's root while it is being inflated.
            view = mLayoutInflater.inflate(imageViewResourceId, null);
            //姓名
            holder1.textView_title = (TextView) view.findViewById(R.id.textView_title);
            //头像
            holder1.imageView_image = (BaseImageView) view.findViewById(R.id.imageView_image);
            view.setTag(R.id.tag_first, holder1);
        } else if (type == 2) {
            holder2 = new ViewHolder();
            view = mLayoutInflater.inflate(textViewResourceId, null);
            holder2.app_activity_information_item_ame = view.findViewById(R.id.app_activity_information_item_ame);
            view.setTag(R.id.tag_second, holder2);
        } else if (type == 3) {
            holder3 = new ViewHolder();
            view = mLayoutInflater.inflate(textViewThreeResourceId, null);
            holder3.app_activity_information_item_ahw = view.findViewById(R.id.app_activity_information_item_ahw);
            view.setTag(R.id.tag_three, holder3);
        }
        switch (type) {
            case 1:
                holder1.textView_title.setText(fieldInfo.get(position).getAliasName());
                // The current value is loaded as an image source; Glide crops it to a circle and
                // shows the default head picture both while loading and when the load fails.
                Glide.with(getContext()).load(fieldInfo.get(position).getCurrentValue()).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.app_information_pic_head).error(R.mipmap.app_information_pic_head)).into(holder1.imageView_image);
                break;
            case 2:
                holder2.app_activity_information_item_ame.setKeyText(fieldInfo.get(position).getAliasName());
                holder2.app_activity_information_item_ame.setKey(fieldInfo.get(position).getFieldName());
                // A required marker needs rules present with isrequired == 1; missing rules count
                // as not required.
                if (fieldInfo.get(position).getRules() != null && fieldInfo.get(position).getRules().getIsrequired() == 1) {
                    holder2.app_activity_information_item_ame.setMustEdit(true);
                } else {
                    holder2.app_activity_information_item_ame.setMustEdit(false);
                }
                // The hint is set only for fields the rules allow to be edited (disabled == 1).
                if (fieldInfo.get(position).getRules() != null && fieldInfo.get(position).getRules().getDisabled() == 1) {
                    holder2.app_activity_information_item_ame.setHint(fieldInfo.get(position).getHint());
                }
                // A positive maxLength from the rules wins; without one, an idCard field is capped
                // at 18, the longer of the two ID lengths masked below, and other fields get no
                // cap here.
                if (fieldInfo.get(position).getRules() != null && fieldInfo.get(position).getRules().getMaxLength() > 0) {
                    holder2.app_activity_information_item_ame.setMaxLength(fieldInfo.get(position).getRules().getMaxLength());
                } else if (fieldInfo.get(position).getFieldName().equals("idCard")) {
                    holder2.app_activity_information_item_ame.setMaxLength(18);
                }
                // In edit mode disabled works as a three-way switch: 1 makes the row editable, any
                // other nonzero value leaves only the label set, and 0, or editor off, falls
                // through to the read-only display. Rules must be present here while editor is
                // true, because they are read without a null check.
                if (editor && fieldInfo.get(position).getRules().getDisabled() != 0) {
                    if (editor && fieldInfo.get(position).getRules().getDisabled() == 1) {
                        // A redraw while editing shows what BaseSp holds (what was typed), not
                        // the bean's old value; the picker rows below do the same.
                        holder2.app_activity_information_item_ame.setCanEdit(BaseSp.getInstance().getValueForKey(fieldInfo.get(position).getFieldName()));
                        holder2.app_activity_information_item_ame.setKeyTextEditorColor();
                    }
                    // Leaving here skips the read-only setup, including the null-value cleanup and
                    // the ID masking.
                    break;
                }
                // A missing value or the literal text "null" from the data is changed to an empty
                // string in the shared bean itself, so the read-only view shows a blank field.
                if (fieldInfo.get(position).getCurrentValue()==null||fieldInfo.get(position).getCurrentValue().equals("null")){
                    fieldInfo.get(position).setCurrentValue("");
                }
                holder2.app_activity_information_item_ame.setKeyTextColor();
                // ID numbers are masked by keeping the first and last three characters. For
                // example, an 18-character value keeps indices 0–2 and 15–17 and replaces the
                // twelve in between with asterisks; a 15-character value hides nine. The unmasked
                // value is saved under "idCard" so it can be read later.
                if (fieldInfo.get(position).getFieldName().equals("idCard") && fieldInfo.get(position).getCurrentValue().length() == 15) {
                    String maskedIdCard = fieldInfo.get(position).getCurrentValue().substring(0, 3) + "*********" + fieldInfo.get(position).getCurrentValue().substring(12, 15);
                    holder2.app_activity_information_item_ame.setNoEdit(maskedIdCard);
                    BaseSp.getInstance().setValueForKey("idCard", fieldInfo.get(position).getCurrentValue());
                } else if (fieldInfo.get(position).getFieldName().equals("idCard") && fieldInfo.get(position).getCurrentValue().length() == 18) {
                    String maskedIdCard = fieldInfo.get(position).getCurrentValue().substring(0, 3) + "************" + fieldInfo.get(position).getCurrentValue().substring(15, 18);
                    holder2.app_activity_information_item_ame.setNoEdit(maskedIdCard);
                    BaseSp.getInstance().setValueForKey("idCard", fieldInfo.get(position).getCurrentValue());
                } else {
                    // Non-ID fields, and ID values of any other length, are shown as they are and
                    // are not saved to BaseSp.
                    holder2.app_activity_information_item_ame.setNoEdit(fieldInfo.get(position).getCurrentValue());
                }
                break;
            case 3:
                // Unlike the other picker rows, the department row binds no options to the wheel
                // itself; its choices reach the outside only through OnItemClickListener when the
                // row is tapped.
                if (fieldInfo.get(position).getFieldName().equals("department")) {
                    holder3.app_activity_information_item_ahw.setKeyText(fieldInfo.get(position).getAliasName());
                    holder3.app_activity_information_item_ahw.setKey(fieldInfo.get(position).getFieldName());
                    // The key code is the field name plus "Code", here "departmentCode", the same
                    // name the post row looks up in BaseSp to filter its positions.
                    holder3.app_activity_information_item_ahw.setKeyCode(fieldInfo.get(position).getFieldName() + "Code");
                    if (fieldInfo.get(position).getRules() != null && fieldInfo.get(position).getRules().getIsrequired() == 1) {
                        holder3.app_activity_information_item_ahw.setMustEdit(true);
                    } else {
                        holder3.app_activity_information_item_ahw.setMustEdit(false);
                    }
                    holder3.app_activity_information_item_ahw.setHint(fieldInfo.get(position).getHint());
                    if (editor && fieldInfo.get(position).getRules().getDisabled() != 0) {
                        if (editor && fieldInfo.get(position).getRules().getDisabled() == 1) {
                            holder3.app_activity_information_item_ahw.setCanEdit(BaseSp.getInstance().getValueForKey(fieldInfo.get(position).getFieldName()));
                            holder3.app_activity_information_item_ahw.setKeyTextEditorColor();
                            holder3.app_activity_information_item_ahw.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ArrayList<InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean> mList = new ArrayList<>();
                                    // Each top-level department is copied field by field into a
                                    // ChildsBean, with its own childs list attached as it is, so
                                    // the listener receives the whole tree through a single list
                                    // type.
                                    for (int i = 0; i < fieldInfo.get(position).getSpareValues().getDepts().size(); i++) {
                                        InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean bean = new InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean();
                                        bean.setId(fieldInfo.get(position).getSpareValues().getDepts().get(i).getId());
                                        bean.setDepartmentCode(fieldInfo.get(position).getSpareValues().getDepts().get(i).getDepartmentCode());
                                        bean.setDepartmentName(fieldInfo.get(position).getSpareValues().getDepts().get(i).getDepartmentName());
                                        bean.setPositionNum(fieldInfo.get(position).getSpareValues().getDepts().get(i).getPositionNum());
                                        bean.setPartnerId(fieldInfo.get(position).getSpareValues().getDepts().get(i).getPartnerId());
                                        bean.setSeq(fieldInfo.get(position).getSpareValues().getDepts().get(i).getSeq());
                                        bean.setChilds(fieldInfo.get(position).getSpareValues().getDepts().get(i).getChilds());
                                        mList.add(bean);
                                    }
                                    // Throws NullPointerException if no OnItemClickListener has
                                    // been set.
                                    mOnItemClickListener.onItemClick(mList, fieldInfo.get(position).getCurrentValue());
                                }
                            });
                            break;
                        }
                        break;
                    }
                    // Only the literal text "null" is replaced; a real null id is passed on to
                    // setNoEdit as it is.
                    if (fieldInfo.get(position).getCurrentValueId()!=null&&fieldInfo.get(position).getCurrentValueId().equals("null")){
                        fieldInfo.get(position).setCurrentValueId("");
                    }
                    holder3.app_activity_information_item_ahw.setNoEdit(fieldInfo.get(position).getCurrentValue(), fieldInfo.get(position).getCurrentValueId());
                    holder3.app_activity_information_item_ahw.setKeyTextColor();
                    break;
                } else if (fieldInfo.get(position).getFieldName().equals("post")) {
                    ArrayList<ApplyMessageBean.Bean> mList = new ArrayList<>();
                    // Positions are offered only when a department code is stored under
                    // "departmentCode"; without one the list stays empty. A stored code that is
                    // not numeric makes parseInt throw.
                    if (fieldInfo.get(position).getSpareValues().getPositions() != null&&!TextUtils.isEmpty(BaseSp.getInstance().getCodeForKeyCode("departmentCode"))) {
                        for (int j = 0; j < fieldInfo.get(position).getSpareValues().getPositions().size(); j++) {
                            // Keeps only the positions in the stored department: a stored "12"
                            // keeps positions whose departmentId is 12, and each id becomes a
                            // string for ApplyMessageBean.Bean.
                            if (fieldInfo.get(position).getSpareValues().getPositions().get(j).getDepartmentId() == Integer.parseInt(BaseSp.getInstance().getCodeForKeyCode("departmentCode"))) {
                                mList.add(new ApplyMessageBean.Bean("" + fieldInfo.get(position).getSpareValues().getPositions().get(j).getId(), fieldInfo.get(position).getSpareValues().getPositions().get(j).getPositionName(), fieldInfo.get(position).getSpareValues().getPositions().get(j).getSeq()));
                            }
                        }
                    }
                    if (mList.size() != 0) {
                        // Sorts ascending by seq: seq 2 against seq 5 gives -3, so the seq 2 entry
                        // comes first.
                        Collections.sort(mList, new Comparator<ApplyMessageBean.Bean>() {
                            @Override
                            public int compare(ApplyMessageBean.Bean arg0, ApplyMessageBean.Bean arg1) {
                                return (arg0.getSeq() - arg1.getSeq());
                            }
                        });
                    }
                    // This cast needs the adapter to have been built with an AppCompatActivity as
                    // its context.
                    holder3.app_activity_information_item_ahw.bindData((AppCompatActivity) context, mList, null);
                    holder3.app_activity_information_item_ahw.setOnSelectListener(new ApplyMessageHaveWheelView.OnSelectListener() {
                        @Override
                        public void onSelectListener(String value, int pos) {

                        }
                    });
                    holder3.app_activity_information_item_ahw.setKeyText(fieldInfo.get(position).getAliasName());
                    holder3.app_activity_information_item_ahw.setKey(fieldInfo.get(position).getFieldName());
                    holder3.app_activity_information_item_ahw.setKeyCode(fieldInfo.get(position).getFieldName() + "Code");
                    if (fieldInfo.get(position).getRules() != null && fieldInfo.get(position).getRules().getIsrequired() == 1) {
                        holder3.app_activity_information_item_ahw.setMustEdit(true);
                    } else {
                        holder3.app_activity_information_item_ahw.setMustEdit(false);
                    }
                    holder3.app_activity_information_item_ahw.setHint(fieldInfo.get(position).getHint());
                    // Same edit-mode switch as the other rows; here the text shown in edit mode
                    // comes from BaseSp under "post".
                    if (editor && fieldInfo.get(position).getRules().getDisabled() != 0) {
                        if (editor && fieldInfo.get(position).getRules().getDisabled() == 1) {
                            holder3.app_activity_information_item_ahw.setKeyTextEditorColor();
                            holder3.app_activity_information_item_ahw.setCanEdit(BaseSp.getInstance().getValueForKey(fieldInfo.get(position).getFieldName()));
                        }
                        break;
                    }
                    // Same "null" cleanup as the department row, so the read-only picker shows a
                    // blank id instead of that text.
                    if (fieldInfo.get(position).getCurrentValueId()!=null&&fieldInfo.get(position).getCurrentValueId().equals("null")){
                        fieldInfo.get(position).setCurrentValueId("");
                    }
                    holder3.app_activity_information_item_ahw.setKeyTextColor();
                    holder3.app_activity_information_item_ahw.setNoEdit(fieldInfo.get(position).getCurrentValue(), fieldInfo.get(position).getCurrentValueId());
                    break;
                } else if (fieldInfo.get(position).getFieldName().equals("telephone")) {
                    // The telephone row gets no hint and no options; in edit mode a tap is handed
                    // to OnPhoneClickListener instead of opening a picker.
                    holder3.app_activity_information_item_ahw.setKeyText(fieldInfo.get(position).getAliasName());
                    holder3.app_activity_information_item_ahw.setKey(fieldInfo.get(position).getFieldName());
                    holder3.app_activity_information_item_ahw.setKeyCode(fieldInfo.get(position).getFieldName() + "Code");
                    if (fieldInfo.get(position).getRules() != null && fieldInfo.get(position).getRules().getIsrequired() == 1) {
                        holder3.app_activity_information_item_ahw.setMustEdit(true);
                    } else {
                        holder3.app_activity_information_item_ahw.setMustEdit(false);
                    }
                    if (editor && fieldInfo.get(position).getRules().getDisabled() != 0) {
                        if (editor && fieldInfo.get(position).getRules().getDisabled() == 1) {
                            holder3.app_activity_information_item_ahw.setKeyTextEditorColor();
                            // The phone number is masked by keeping characters 0–2 and 7–10. For
                            // example, eleven digits become three digits, four asterisks and the
                            // last four. A shorter or missing value is shown as it is.
                            String phone = maskPhone(fieldInfo.get(position).getCurrentValue());
                            holder3.app_activity_information_item_ahw.setCanEdit(phone);
                            holder3.app_activity_information_item_ahw.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Throws NullPointerException if no OnPhoneClickListener has
                                    // been set.
                                    mOnPhoneClickListener.onPhoneClick();
                                }
                            });
                        }
                    } else {
                        // Reached when editor is off or disabled is 0, which includes a row in
                        // edit mode whose rules do not allow editing.
                        holder3.app_activity_information_item_ahw.setKeyTextColor();
                        String phone = maskPhone(fieldInfo.get(position).getCurrentValue());
                        holder3.app_activity_information_item_ahw.setNoEdit(phone);
                    }
                    // This runs whichever branch was taken above, so the unmasked number is stored
                    // under "telephone" each time this row is bound.
                    BaseSp.getInstance().setValueForKey("telephone", fieldInfo.get(position).getCurrentValue());
                    break;
                } else {
                    // Any other picker field takes its options from baseDicts, each id turned into
                    // a string, and sorts them by seq the same way as the post list.
                    ArrayList<ApplyMessageBean.Bean> mList = new ArrayList<>();
                    if (fieldInfo.get(position).getSpareValues().getBaseDicts() != null) {
                        for (int j = 0; j < fieldInfo.get(position).getSpareValues().getBaseDicts().size(); j++) {
                            mList.add(new ApplyMessageBean.Bean("" + fieldInfo.get(position).getSpareValues().getBaseDicts().get(j).getId(), fieldInfo.get(position).getSpareValues().getBaseDicts().get(j).getDictName(), fieldInfo.get(position).getSpareValues().getBaseDicts().get(j).getSeq()));
                        }
                    }
                    if (mList.size() != 0) {
                        Collections.sort(mList, new Comparator<ApplyMessageBean.Bean>() {
                            @Override
                            public int compare(ApplyMessageBean.Bean o1, ApplyMessageBean.Bean o2) {
                                return (o1.getSeq() - o2.getSeq());
                            }
                        });
                    }
                    holder3.app_activity_information_item_ahw.bindData((AppCompatActivity) context, mList, null);
                    holder3.app_activity_information_item_ahw.setOnSelectListener(new ApplyMessageHaveWheelView.OnSelectListener() {
                        @Override
                        public void onSelectListener(String value, int pos) {

                        }
                    });
                    holder3.app_activity_information_item_ahw.setKeyText(fieldInfo.get(position).getAliasName());
                    holder3.app_activity_information_item_ahw.setKey(fieldInfo.get(position).getFieldName());
                    holder3.app_activity_information_item_ahw.setKeyCode(fieldInfo.get(position).getFieldName() + "Code");
                    if (fieldInfo.get(position).getRules() != null && fieldInfo.get(position).getRules().getIsrequired() == 1) {
                        holder3.app_activity_information_item_ahw.setMustEdit(true);
                    } else {
                        holder3.app_activity_information_item_ahw.setMustEdit(false);
                    }
                    holder3.app_activity_information_item_ahw.setHint(fieldInfo.get(position).getHint());
                    // Editable rows show the BaseSp value stored under this field's name, not the
                    // bean's current value.
                    if (editor && fieldInfo.get(position).getRules().getDisabled() != 0) {
                        if (editor && fieldInfo.get(position).getRules().getDisabled() == 1) {
                            holder3.app_activity_information_item_ahw.setKeyTextEditorColor();
                            holder3.app_activity_information_item_ahw.setCanEdit(BaseSp.getInstance().getValueForKey(fieldInfo.get(position).getFieldName()));
                        }
                        break;
                    }
                    if (fieldInfo.get(position).getCurrentValueId()!=null&&fieldInfo.get(position).getCurrentValueId().equals("null")){
                        fieldInfo.get(position).setCurrentValueId("");
                    }
                    holder3.app_activity_information_item_ahw.setKeyTextColor();
                    holder3.app_activity_information_item_ahw.setNoEdit(fieldInfo.get(position).getCurrentValue(), fieldInfo.get(position).getCurrentValueId());
                    break;
                }
        }
        // May be null when the type is unknown and no convertView was given.
        return view;
    }


    /**
     * Characters after index 10 are dropped, so a 12-character value loses its last character; for
     * example "12345678901" becomes "123****8901", and a null value is returned as null.
     */
    private static String maskPhone(String phone) {
        return phone != null && phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7, 11) : phone;
    }

    /**
     * Setting the flag and calling notifyDataSetChanged makes the list call getView again for its
     * rows, which rebuilds each one as editable or read-only; editable rows then read their text
     * from BaseSp, not from the beans.
     */
    public void UpdateUI(boolean editor) {
        this.editor = editor;
        notifyDataSetChanged();
    }

    public void UpdatePostUI() {
    }

    /**
     * One holder type serves all three row kinds; getView fills only the field that matches the
     * inflated layout and stores the holder under a tag id per type (tag_first, tag_second,
     * tag_three).
     */
    public static class ViewHolder {
        TextView textView_title;
        BaseImageView imageView_image;
        ApplyMessageHaveEditTextView app_activity_information_item_ame;
        ApplyMessageHaveWheelView app_activity_information_item_ahw;
    }

}
