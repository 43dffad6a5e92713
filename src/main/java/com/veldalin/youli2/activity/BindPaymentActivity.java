/*
 * Collects a real name and an ID card number, then binds them to the logged-in account. The bind
 * button reaches bindAccount through onClick. bindAccount checks the agreement box and both
 * fields, posts them, and on success copies them into the cached UserVo and finishes with
 * RESULT_OK. Without a logged-in user the screen opens login; when login returns RESULT_OK it
 * reloads the fields and, for a new user, claims a task reward after two seconds. Two texts carry
 * a tappable link that opens the agreement in a web view.
 */
package com.veldalin.youli2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.dranero.util.AccountValidatorUtils;
import com.dranero.util.BaseConstants;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.TaskRewardVo;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.adapter.CommonWebViewActivity;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.view.ClickableLinkSpan;
import com.veldalin.youli2.viewmodel.UserViewModel;

import java.util.HashMap;
import java.util.Map;

public class BindPaymentActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.bind_id_no)
    EditText bind_id_no;//身份证

    @BindView(R.id.bind_real_name)
    EditText bind_real_name;//真实姓名

    @BindView(R.id.bind_now)
    TextView bind_now;

    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.privacy_text)
    TextView privacy_text;

    @BindView(R.id.checkbox_user_agree)
    CheckBox checkbox_user_agree;

    /**
     * Shown as the link in both texts; the span covers the whole string, from 0 to its length.
     */
    String agreementText = "《“云账户”费用结算服务协议》";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity's override, so the layout gets the header-and-progress shell
        // and the views below are bound.
        setContentView(R.layout.activity_bind_payment);
        setTitleText("绑定提现账号");
        initListeners();
        loadUserInfo();
    }

    /**
     * Adds fixed text before the link; LinkMovementMethod is what lets the span receive taps. The
     * long-click listener returns true, so a long press is consumed and does nothing else.
     */
    private void setupPrivacyText() {
        SpannableString ss = new SpannableString(agreementText);
        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(this, agreementText);
        ss.setSpan(clickableLinkSpan, 0, agreementText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clickableLinkSpan.listener = new ClickableLinkSpan.SpanClickListener() {
            @Override
            public void onLinkClick() {
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("url", BaseConstants.CLOUD_AGREEMENT);
                activity.startActivity(intent);
            }
        };
        privacy_text.setText("我已阅读并同意");
        privacy_text.setLongClickable(false);
        privacy_text.append(ss);
        privacy_text.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Uses the same link as the privacy text, placed in the middle of the fixed notice.
     */
    private void setupTipsText() {
        SpannableString ss = new SpannableString(agreementText);
        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(this, agreementText);
        ss.setSpan(clickableLinkSpan, 0, agreementText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clickableLinkSpan.listener = new ClickableLinkSpan.SpanClickListener() {
            @Override
            public void onLinkClick() {
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("url", BaseConstants.CLOUD_AGREEMENT);
                activity.startActivity(intent);
            }
        };
        tips.setText("此操作遵守");
        tips.setLongClickable(false);
        tips.append(ss);
        tips.append("，首先需绑定实名认证，在微信中进行授权。为保证资金准确提现到账，请务必如实填写。请确认绑定正确的微信账号，如个人原因造成绑定错误，损失由个人自行承担。");
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * Writes the values captured by the last bindAccount into the cached user and saves it; it
     * does nothing when no user is cached.
     */
    private void saveUserInfo() {
        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo != null) {
            userVo.username = realName;
            userVo.idCard = idCard;
            McnApplication.getInstance().updateUser(userVo);
        }
    }

    private void bindAccount() {
        // Checks run in order: agreement box, non-empty name, then ID number. An empty ID number
        // and one rejected by AccountValidatorUtils.isIDCard both give the same message.
        if (!checkbox_user_agree.isChecked()) {
            showMessage("请先同意《“云账户”费用结算服务协议》");
            return;
        }
        realName = bind_real_name.getText().toString();

        idCard = bind_id_no.getText().toString();

        if (TextUtils.isEmpty(realName)) {
            showMessage("请输入真实姓名");
            return;
        }
        if (!TextUtils.isEmpty(idCard)) {
            if (!AccountValidatorUtils.isIDCard(idCard)) {
                showMessage("请输入真实身份证号");
                return;
            }
        } else {
            showMessage("请输入真实身份证号");
            return;
        }

        // A new map is built for each request; "type" is sent as the integer 2.
        requestParams = new HashMap<>();
        requestParams.put("username", realName);
        requestParams.put("idcard", idCard);
        requestParams.put("type", 2);
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/binding/idCardOrOpenId", requestParams, new Subscriber<String>() {
            @Override
            public void onResult(String data) {
                // Any non-empty response string counts as success; an empty or null one shows the
                // retry message and keeps the screen open.
                if (TextUtils.isEmpty(data)) {
                    showMessage("绑定失败，请重试！");
                } else {
                    showMessage("绑定成功");
                    saveUserInfo();
                    // Callers see RESULT_OK only on this path.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onAfterFailure(int errCode, String msg) {
                super.onAfterFailure(errCode, msg);
                // Shows the server's message after the shared failure handling in Subscriber.
                showMessage(msg);
            }
        });
    }

    /**
     * realName and idCard hold the values from the last bindAccount; the success callback reads
     * them when the response arrives.
     */
    Map<String, Object> requestParams;

    String realName;

    String idCard;

    /**
     * Must run after setContentView, since it uses the bound views; clicks on bind_now go to
     * onClick below.
     */
    protected void initListeners() {
        bind_now.setOnClickListener(this);
        setupTipsText();
        setupPrivacyText();
    }

    //加载用户信息
    protected void loadUserInfo() {
        UserViewModel viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // With no user logged in, login is launched with request code 0, and onActivityResult
        // reloads once RESULT_OK comes back.
        if (viewModel.getUserLiveData().getValue() != null) {
            // Both fields are filled from the cached user, and either value may be null.
            bind_real_name.setText(viewModel.getUserLiveData().getValue().username);
            bind_id_no.setText(viewModel.getUserLiveData().getValue().idCard);
        } else {
            //当前没有登录，引入登录页登录
            startActivityForResult(LoginHomeActivity.newIntent(activity, "binding_wx", 0), 0);
        }
    }

    @Override
    protected void onDestroy() {
        setResult(1);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from login means success here. The 2s delay gives the login state time to
        // settle before the new-user task reward is claimed.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadUserInfo();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (McnApplication.getInstance().isNewUser()) {
                        // A local map, separate from the requestParams field.
                        Map<String, Object> requestParams = new HashMap<>();
                        requestParams.put("taskId", "303");
                        RetrofitRequest.INSTANCE.sendGetRequest("/v1/task/taskReceive", requestParams, new Subscriber<TaskRewardVo>() {
                            @Override
                            public void onResult(TaskRewardVo data) {
                                // Shows a toast only when the reward has more than zero gold, with
                                // its title and amount.
                                if (data != null && data.getGold() > 0) {
                                    ToastUtils.showCustomToast(activity, data.getTitle(),
                                            String.valueOf(data.getGold()));
                                }
                            }
                        });
                    }
                }
            }, 2 * 1000);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles header ids first; bind_now falls through there and is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bind_now:
                bindAccount();
                break;
            default:
                break;
        }

    }
}
