/*
 * Debug screen for choosing which backend the app talks to and for setting test values. It shows
 * the current API and task base URLs, taken from saved preferences or else the BaseConstants
 * defaults. Buttons store product, test or custom URLs, set or clear ConstantUtils.TEST_TOKEN,
 * flip the saved "msspServerSwitch" flag and save a test app channel. Every button handled by
 * changeServer closes the screen two seconds after the click.
 */
package com.veldalin.youli2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranero.util.BaseConstants;
import com.dranero.util.ConstantUtils;
import com.dranero.util.ShareUtils;
import com.veldalin.youli2.R;

public class ServerActivity extends BaseBusinessActivity {
    @BindView(R.id.et_act_serverApiCust)
    EditText et_act_serverApiCust;
    @BindView(R.id.et_act_serverTaskCust)
    EditText et_act_serverTaskCust;
    @BindView(R.id.tv_act_serverApiCurrent)
    TextView tv_act_serverApiCurrent;
    @BindView(R.id.tv_act_serverTaskCurrent)
    TextView tv_act_serverTaskCurrent;
    @BindView(R.id.tv_act_serverApiProduct)
    TextView tv_act_serverApiProduct;
    @BindView(R.id.tv_act_serverTaskProduct)
    TextView tv_act_serverTaskProduct;
    @BindView(R.id.tv_act_serverApiTest)
    TextView tv_act_serverApiTest;
    @BindView(R.id.tv_act_serverTaskTest)
    TextView tv_act_serverTaskTest;

    @BindView(R.id.et_test_token)
    EditText et_test_token;

    @BindView(R.id.btn_mssp_testserver)
    Button btn_mssp_testserver;
    @BindView(R.id.btn_mssp_server)
    Button btn_mssp_server;
    @BindView(R.id.et_mssp_testAppChannel)
    EditText et_mssp_testAppChannel;
    @BindView(R.id.btn_mssp_testAppChannel)
    Button btn_mssp_testAppChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        ShareUtils shareUtils = new ShareUtils();

        // An empty saved value means no override, so the label shows the compiled default instead.
        String apiTestUrl = shareUtils.getStringValue("BaseUrlKey");
        if (!TextUtils.isEmpty(apiTestUrl)) {
            tv_act_serverApiCurrent.setText(apiTestUrl);
        } else {
            tv_act_serverApiCurrent.setText(BaseConstants.BaseUrl);
        }
        String taskBaseUrl = shareUtils.getStringValue("tasekUrlBaseKey");
        if (!TextUtils.isEmpty(taskBaseUrl)) {
            tv_act_serverTaskCurrent.setText(taskBaseUrl);
        } else {
            tv_act_serverTaskCurrent.setText(BaseConstants.TASK_URL_BASE);
        }

        if (et_test_token != null && !TextUtils.isEmpty(ConstantUtils.TEST_TOKEN)) {
            et_test_token.setText(ConstantUtils.TEST_TOKEN);
        }

        // When the flag is true only btn_mssp_server is visible, and its click writes false. When
        // it is false only the test button is visible, and its click writes true. The visible
        // button always flips the stored value.
        boolean serverSwitch = shareUtils.getBooleanValue("msspServerSwitch");
        if (serverSwitch) {
            btn_mssp_server.setVisibility(View.VISIBLE);
            btn_mssp_testserver.setVisibility(View.GONE);
        } else {
            btn_mssp_server.setVisibility(View.GONE);
            btn_mssp_testserver.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(value = {R.id.btn_act_serverProduct, R.id.btn_act_serverTest,
            R.id.btn_act_serverCust, R.id.btn_set_test_token,
            R.id.btn_clear_test_token, R.id.btn_mssp_server,
            R.id.btn_mssp_testserver, R.id.btn_mssp_testAppChannel})
    public void changeServer(View view) {
        switch (view.getId()) {
            case R.id.btn_act_serverCust:
                // The URL buttons update the static fields and save them; the toasts ask for a
                // restart for the change to take full effect.
                showToast("切换到自定义服务器，请重启应用");
                saveServerUrls(et_act_serverApiCust.getText(), et_act_serverTaskCust.getText());
                break;
            case R.id.btn_act_serverTest:
                showToast("切换到测试服务器，请重启应用");
                saveServerUrls(tv_act_serverApiTest.getText(), tv_act_serverTaskTest.getText());
                break;
            case R.id.btn_act_serverProduct:
                showToast("切换到正式服务器，请重启应用");
                saveServerUrls(tv_act_serverApiProduct.getText(), tv_act_serverTaskProduct.getText());
                break;
            case R.id.btn_clear_test_token:
                ConstantUtils.TEST_TOKEN = "";
                et_test_token.setText("");
                break;
            case R.id.btn_set_test_token:
                // Input that is blank after trimming leaves the existing token unchanged; for
                // example "  " does not clear it, only the clear button does.
                String strTestToken = et_test_token.getText().toString().trim();
                if (!TextUtils.isEmpty(strTestToken)) {
                    ConstantUtils.TEST_TOKEN = strTestToken;
                }
                break;
            case R.id.btn_mssp_testserver:
                ShareUtils su = new ShareUtils();
                su.saveBooleanValue("msspServerSwitch", true);
                break;
            case R.id.btn_mssp_server:
                ShareUtils su2 = new ShareUtils();
                su2.saveBooleanValue("msspServerSwitch", false);
                break;
            case R.id.btn_mssp_testAppChannel: // 保存输入的测试渠道号
                // The channel is stored as typed, without trimming, and only when the field is
                // non-empty.
                if (!TextUtils.isEmpty(et_mssp_testAppChannel.getText())) {
                    new ShareUtils().saveStringValue("testAppChannel", et_mssp_testAppChannel.getText().toString());
                }
        }
        // Runs after every branch, so each handled button closes the screen two seconds later on
        // the thread that handled the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * Sets the static base URLs for the running process, then saves the same strings under the
     * keys onCreate reads back on its next launch.
     */
    private void saveServerUrls(CharSequence apiBase, CharSequence taskBase) {
        BaseConstants.BaseUrl = apiBase.toString();
        BaseConstants.TASK_URL_BASE = taskBase.toString();
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.saveStringValue("BaseUrlKey", BaseConstants.BaseUrl);
        shareUtils.saveStringValue("tasekUrlBaseKey", BaseConstants.TASK_URL_BASE);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        backHome();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen; backHome then also starts MainActivity.
        super.onBackPressed();
        backHome();
    }

    private void backHome() {
        startActivity(new Intent(activity, MainActivity.class));
        finishToHome();
    }
}
