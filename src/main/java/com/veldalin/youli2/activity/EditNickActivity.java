/*
 * Lets the user edit a nickname: the old one arrives as an intent extra, a text watcher keeps the
 * trimmed input in newNick, and saving posts it to the server. On success the result is returned
 * to the caller as RESULT_OK with a "newNick" extra. Back from the key or the header finishes
 * without setting a result.
 */
package com.veldalin.youli2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.R;

import java.util.HashMap;
import java.util.Map;

public class EditNickActivity extends BaseBusinessActivity {
    private String oldNick;

    private String newNick;

    private EditText nickInput;

    private ImageView clearButton;

    /**
     * Builds the launching intent; the caller's nickname travels under "oldNick" and is read back
     * in onCreate.
     */
    public static Intent newIntent(Context context, String nick) {
        Intent intent = new Intent(context, EditNickActivity.class);
        intent.putExtra("oldNick", nick);
        return intent;
    }

    /**
     * Returns the saved nickname to the caller and closes the keyboard before leaving.
     */
    private void finishWithResult() {
        Intent intentResult = new Intent();
        intentResult.putExtra("newNick", newNick);
        setResult(Activity.RESULT_OK, intentResult);
        hideKeyboard();
        finishToHome();
    }

    /**
     * The null check lets this run from onDestroy even if the views were never bound.
     */
    private void hideKeyboard() {
        if (nickInput != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(nickInput.getWindowToken(), 0);
            nickInput.clearFocus();
        }
    }

    /**
     * Relies on bindViews having run, since it uses nickInput and clearButton directly.
     */
    protected void initViews() {
        findViewById(R.id.btnSaveChange).setOnClickListener(this);
        clearButton.setOnClickListener(this);

        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is based on the untrimmed text, so an input of only spaces shows the
                // clear button while newNick becomes empty.
                if (TextUtils.isEmpty(s))
                    clearButton.setVisibility(View.INVISIBLE);
                else
                    clearButton.setVisibility(View.VISIBLE);
                // newNick always holds the trimmed input, for example "  Bob " becomes "Bob", and
                // onClick validates this value.
                newNick = s.toString().trim();
            }
        });

        nickInput.setCursorVisible(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick);

        setTitleText("修改昵称");

        // bindViews must come before initViews, which dereferences the bound views.
        bindViews();
        initViews();

        oldNick = getIntent().getStringExtra("oldNick");
        if (!TextUtils.isEmpty(oldNick)) {
            // Setting the text fires the watcher, so newNick starts as the trimmed old nickname
            // and saving it unchanged shows the "same nickname" toast.
            nickInput.setText(oldNick);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    protected void bindViews() {
        nickInput =  findViewById(R.id.nick_input);
        clearButton =  findViewById(R.id.image_delete);
    }

    /**
     * Posts newNick as "nickName"; on success it toasts and finishes with the result. On failure
     * only error code 1001 shows the server message to the user.
     */
    protected void updateNick() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("nickName", newNick);
        RetrofitRequest.INSTANCE.sendPostRequest("/user/upUserInfo", params, new Subscriber<Object>() {
            public void onResult(Object dataVo) {
                Toast.makeText(getApplicationContext(), "昵称修改成功", Toast.LENGTH_SHORT).show();
                finishWithResult();
            }

            @Override
            public void onAfterFailure(int errorCode, String errorMsg) {
                super.onAfterFailure(errorCode, errorMsg);
                if (errorCode == 1001)
                    showMessage(errorMsg);
            }
        });
    }

    @Override
    protected void onBackClick() {
        hideKeyboard();
        finishToHome();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // Empty input, then equality with the old nickname, are checked before any request is
        // sent.
        if (viewId == R.id.btnSaveChange) {
            if (TextUtils.isEmpty(newNick))
                Toast.makeText(getApplicationContext(), "昵称不可为空", Toast.LENGTH_SHORT).show();
            else if (newNick.equals(oldNick))
                Toast.makeText(getApplicationContext(), "输入昵称和当前昵称相同, 请重新输入", Toast.LENGTH_SHORT).show();
            else
                updateNick();
        } else if (viewId == R.id.image_delete) {
            // Clearing the text fires the watcher, which hides this button and empties newNick.
            nickInput.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves the same way as onBackClick, with no result set, and consumes the
        // event.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                hideKeyboard();
                finishToHome();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
