/*
 * Shows a full-screen note entry dialog with an optional title, a live character count and a
 * submit button that hands the typed text to an OnSubmitListener. The constructor only stores the
 * title and listener. The views are built in onCreate, which runs during the first show, so show
 * calls super.show before opening the keyboard on inputEdit. Dismissal by submit or by tapping the
 * outer layout goes through dismiss, which hides the keyboard first.
 */
package com.veldalin.youli2.business.drink.c;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.veldalin.youli2.R;

import java.util.Timer;
import java.util.TimerTask;

public class NoteInputDialog extends AlertDialog {

    AppCompatEditText inputEdit;
    TextView titleView;
    String title;
    OnSubmitListener listener;
    String hint;


    public NoteInputDialog(String title, Context context, OnSubmitListener listener) {
        super(context, R.style.InputDialogTheme);
        this.listener = listener;
        this.title = title;
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_note_input, null);
        setContentView(view);

        inputEdit = findViewById(R.id.et_input);
        titleView = findViewById(R.id.tv_title);

        inputEdit.setHint(hint); //先设置占位提示文字

        TextView countView = findViewById(R.id.tv_count);
        TextView submitView = findViewById(R.id.tv_submit);

        RelativeLayout back = view.findViewById(R.id.dialog_layout);
        //标题不为空，则设置标题
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setBackgroundResource(R.drawable.shape_note_title_bg);
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from
        // the EditText; clearing it lets the input method attach.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Tapping dialog_layout closes the dialog through the overridden dismiss, which also hides
        // the keyboard.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 30, e.g. 12 characters gives 12/30; the 30 is only
                // text here, and no limit is applied in this class.
                countView.setText(String.format("%s/30", s.length()));

                // The button looks inactive while the field is empty, matching the empty check on
                // submit.
                if (s.length() == 0) {
                    submitView.setBackgroundResource(R.drawable.btn_note_submit_inactive);
                } else {
                    submitView.setBackgroundResource(R.drawable.btn_note_submit_active);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input is ignored: there is no callback and the dialog stays open.
                if (TextUtils.isEmpty(inputEdit.getText())) return;
                if (listener != null) {
                    listener.onSubmit(inputEdit.getText().toString());
                }
                dismiss();
            }
        });
    }


    private void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The 200 ms delay runs on a Timer thread and gives the shown window time to take focus
        // before the keyboard is asked for.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }

        }, 200L);
    }

    //隐藏键入法盘
    protected void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = getWindow().peekDecorView();
        // peekDecorView returns null before the window has a decor view, and in that case nothing
        // is done.
        if (null != decorView) {
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the window token is still attached.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void show() {
        // This must come before showKeyboard, because the first super.show runs onCreate, which
        // assigns inputEdit.
        super.show();
        showKeyboard(inputEdit);
    }

    public interface OnSubmitListener {
        void onSubmit(String content);
    }

}
