/*
 * Changes the signed-in user's password using three masked fields: old, new and confirm. Each
 * field has an eye icon whose click toggles masking through ButtonsListener, which also handles
 * the confirm button. Confirm hides the keyboard and runs local checks that stop at the first
 * failure, showing a message in the error row. If all checks pass, it hands the old password and
 * the confirmation to the presenter. The reply comes back as a map in getPassword or as a message
 * in getError, and a success code closes the screen.
 */
package com.allenex.app.dongaoet;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;

import java.util.Map;

public class ChangePasswordActivity extends BaseMvpActivity<ChangePasswordPresenter, ChangePasswordContract.ChangePasswordView> implements ChangePasswordContract.ChangePasswordView {

    /**
     * Old, new and repeated new password; the request sends the old and repeated values.
     */
    private EditText original_password_text, new_password_text, new_copy_password_text;

    /**
     * Eye icons; selected means the matching field is shown as plain text.
     */
    private ImageView original_password_state, new_password_state, new_copy_password_state;
    private TextView confirm_modification_button;
    private LinearLayout error_message_layout;
    private TextView error_message_text;

    @Nullable
    @Override
    protected ChangePasswordPresenter initPresenter() {
        return new ChangePasswordPresenter(OkHttpUtils.getRetrofit().create(MineApiService.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_change_password;
    }

    @Override
    public void initView() {

        setToolBarTitle("修改密码");
        getSupportActionBar().setElevation(0);

        original_password_text = (EditText) findViewById(R.id.original_password_text);
        new_password_text = (EditText) findViewById(R.id.new_password_text);
        new_copy_password_text = (EditText) findViewById(R.id.new_copy_password_text);

        original_password_text.addTextChangedListener(new MyWatcher(original_password_text.getId()));
        new_password_text.addTextChangedListener(new MyWatcher(new_password_text.getId()));
        new_copy_password_text.addTextChangedListener(new MyWatcher(new_copy_password_text.getId()));

        original_password_state = (ImageView) findViewById(R.id.original_password_state);
        new_password_state = (ImageView) findViewById(R.id.new_password_state);
        new_copy_password_state = (ImageView) findViewById(R.id.new_copy_password_state);

        // One listener serves the three icons and the confirm button, telling them apart by view
        // id.
        ButtonsListener listener = new ButtonsListener();
        original_password_state.setOnClickListener(listener);
        new_password_state.setOnClickListener(listener);
        new_copy_password_state.setOnClickListener(listener);

        // All fields start masked with their icons unselected. The toggle tests for the
        // PasswordTransformationMethod instance, so this set-up makes the first click reveal the
        // text.
        original_password_state.setSelected(false);
        original_password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new_password_state.setSelected(false);
        new_password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new_copy_password_state.setSelected(false);
        new_copy_password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirm_modification_button = (TextView) findViewById(R.id.confirm_modification_button);
        confirm_modification_button.setOnClickListener(listener);

        error_message_layout = (LinearLayout) findViewById(R.id.error_message_layout);
        error_message_text = (TextView) findViewById(R.id.error_message_text);
    }

    @Override
    public void initData() {

    }

    /**
     * Text watcher tagged with a view id, so one class can serve all three fields; only
     * onTextChanged has a body, which branches on that id.
     */
    class MyWatcher implements TextWatcher {

        private int mViweId;

        MyWatcher(int viewId) {
            mViweId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String message = s.toString();
            switch (mViweId) {
                case R.id.new_copy_password_state:
                    break;

            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    class ButtonsListener implements View.OnClickListener {

        /**
         * Each icon case flips its field. If the field holds the shared
         * PasswordTransformationMethod instance, it switches to plain text and selects the icon;
         * otherwise it masks the text again. The cursor is then moved to the end.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.original_password_state:
                    // Comparison is by identity, which works because getInstance hands back the
                    // same object each time.
                    if (original_password_text.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                        original_password_state.setSelected(true);
                        original_password_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        original_password_state.setSelected(false);
                        original_password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    setEditTextCursorLocation(original_password_text);
                    break;
                case R.id.new_password_state:
                    if (new_password_text.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                        new_password_state.setSelected(true);
                        new_password_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        new_password_state.setSelected(false);
                        new_password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    setEditTextCursorLocation(new_password_text);
                    break;
                case R.id.new_copy_password_state:
                    if (new_copy_password_text.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                        new_copy_password_state.setSelected(true);
                        new_copy_password_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        new_copy_password_state.setSelected(false);
                        new_copy_password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    setEditTextCursorLocation(new_copy_password_text);
                    break;

                case R.id.confirm_modification_button:
                    // Hides the keyboard first, so it is closed whether the checks pass or fail.
                    InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (service != null) {
                        service.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // Any empty field stops here with one shared message, before length is looked
                    // at.
                    if (TextUtils.isEmpty(original_password_text.getText().toString())
                            || TextUtils.isEmpty(new_password_text.getText().toString())
                            || TextUtils.isEmpty(new_copy_password_text.getText().toString())
                    ) {
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("密码不能为空，请输入");
                        return;
                    }

                    // Each field must be 6 to 12 characters: lengths 6 and 12 pass, while 5 or 13
                    // show the length message; old, new and confirm are checked in that order.
                    if (original_password_text.getText().toString().length()<6||original_password_text.getText().toString().length()>12){
                        String password = original_password_text.getText().toString();
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("密码为6-12位，请重新输入");
                        return;
                    }
                    if (new_password_text.getText().toString().length()<6||new_password_text.getText().toString().length()>12){
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("密码为6-12位，请重新输入");
                        return;
                    }
                    if (new_copy_password_text.getText().toString().length()<6||new_copy_password_text.getText().toString().length()>12){
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("密码为6-12位，请重新输入");
                        return;
                    }
                    // Rejects 123456 in either new field; this runs before the match test, so it
                    // applies even when the two differ.
                    if (new_password_text.getText().toString().equals("123456")||new_copy_password_text.getText().toString().equals("123456")){
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("密码不能为123456初始密码，请重新输入");
                        return;
                    }
                    // With new and confirm equal, the last check compares old with confirm, so
                    // reusing the old password is refused, e.g. old and new both "abc123".
                    if (!new_password_text.getText().toString().equals(new_copy_password_text.getText().toString())){
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("两次输入不一致，请重新输入");
                        return;
                    }else if (original_password_text.getText().toString().equals(new_copy_password_text.getText().toString())) {
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("新密码不能与旧密码一致");
                       return;
                    }

                    // Only values that passed every check reach the request; confirm is sent as
                    // the new password, and by now it equals the new field.
                    mPresenter.password(original_password_text.getText().toString(), new_copy_password_text.getText().toString());
                    break;

            }
        }
    }

    /**
     * Moves the cursor to the text end, e.g. index 5 for "abcde"; an EditText's text is an
     * Editable, which is Spannable, so the branch runs for these fields.
     */
    public void setEditTextCursorLocation(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hides the keyboard on any toolbar item, such as the navigation arrow, then lets the base
        // class handle the item.
        InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service != null) {
            service.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getPassword(Map<String, Object> map) {
        // Success is a "code" whose text is "1". In that case the error row is cleared, a long
        // toast is shown and the screen closes; any other code shows the server's "msg".
        if (map.get("code").toString().equals("1")){
            error_message_layout.setVisibility(View.GONE);
            error_message_text.setText("");
            // Uses the application context, so the toast stays valid after finish() on the next
            // line.
            Toast.makeText(BaseApplication.getContext(), "修改密码成功", Toast.LENGTH_LONG).show();
            finish();
        }else {
            error_message_layout.setVisibility(View.VISIBLE);
            error_message_text.setText(map.get("msg").toString());
        }
    }

    @Override
    public void getError(String error) {
        // Network and parse failures from the presenter land in the same error row as the local
        // checks.
        error_message_layout.setVisibility(View.VISIBLE);
        error_message_text.setText(error);
    }
}
