/*
 * Prefills the name and ID fields from the cached UserVo. On submit it checks both and POSTs them
 * as username and idcard. Success writes both values into the cached user through updateUser,
 * shows a message and finishes with RESULT_OK. A failure shows the server's message and keeps the
 * screen open.
 */
package com.veldalin.youli2.business.highreward;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dranero.util.AccountValidatorUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.activity.BaseBusinessActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证 (zouluyouli://realName) of the high-reward withdraw tasks: the real name and ID number
 * are bound on the server and kept in the cached user.
 */
public class RealNameAuthActivity extends BaseBusinessActivity {

    private EditText nameEdit;
    private EditText idCardEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
        setTitleText("实名认证");
        nameEdit = findViewById(R.id.real_name_name);
        idCardEdit = findViewById(R.id.real_name_id_no);
        // The activity itself is the listener; the onClick override below calls the base class
        // first, then routes this id to submit().
        findViewById(R.id.real_name_submit).setOnClickListener(this);
        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo != null) {
            nameEdit.setText(userVo.username);
            idCardEdit.setText(userVo.idCard);
        }
    }

    private void submit() {
        // Both values are trimmed, so surrounding spaces are neither checked nor sent.
        final String realName = nameEdit.getText().toString().trim();
        final String idCard = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            showMessage("请输入真实姓名");
            return;
        }
        // The ID field has no separate empty check; an empty ID goes through isIDCard like any
        // other value.
        if (!AccountValidatorUtils.isIDCard(idCard)) {
            showMessage("请输入真实身份证号");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("username", realName);
        params.put("idcard", idCard);
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/binding/idCardOrOpenIdByWithDrawTask", params, new Subscriber<String>() {
            @Override
            public void onResult(String data) {
                // The returned string is not read; any successful response counts as bound, and
                // only then does the cached user change.
                UserVo userVo = McnApplication.getInstance().getUserVo();
                if (userVo != null) {
                    userVo.username = realName;
                    userVo.idCard = idCard;
                    McnApplication.getInstance().updateUser(userVo);
                }
                showMessage("认证成功");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                showMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.real_name_submit) {
            submit();
        }
    }
}
