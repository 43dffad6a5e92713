/*
 * Fills the nickname text and a circular avatar from the cached UserVo when there is one, then
 * hands the shown nickname to EditNickActivity. The result comes back through onActivityResult
 * under REQUEST_NICK, and the new nickname is written into the same cached UserVo object and into
 * the text view.
 */
package com.veldalin.youli2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.util.UiHelper;

/**
 * The user's profile, opened from Settings: avatar and nickname; the nickname row opens
 * EditNickActivity, whose "newNick" result is kept on the user and shown.
 */
public class UserInfoEditActivity extends BaseBusinessActivity {
    private static final int REQUEST_NICK = 1;
    private TextView nickText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        setTitleText("个人资料");
        nickText = findViewById(R.id.user_info_nick);
        ImageView headImage = findViewById(R.id.user_info_head);
        UserVo user = McnApplication.getInstance().getUserVo();
        if (user != null) {
            nickText.setText(user.nickName);
            UiHelper.loadCircleImage(this, user.headurl, headImage);
        }
        findViewById(R.id.user_info_nick_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text as shown rather than the cached value, so the editor starts from
                // the latest nickname shown on this screen.
                startActivityForResult(EditNickActivity.newIntent(UserInfoEditActivity.this, nickText.getText().toString()), REQUEST_NICK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NICK && resultCode == RESULT_OK && data != null) {
            String newNick = data.getStringExtra("newNick");
            UserVo user = McnApplication.getInstance().getUserVo();
            if (user != null) {
                // Only the in-memory user changes here, and this screen makes no request and saves
                // nothing. A null "newNick" is stored and shown as it is.
                user.nickName = newNick;
            }
            nickText.setText(newNick);
        }
    }
}
