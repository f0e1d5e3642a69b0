/*
 * Lets the user set a new password for the mobile number passed in the intent extra "mobile".
 * onCreate stores that number, then initViews wires the submit button to SubmitClickListener.
 * resetPassword checks the number and the new password. If both pass, it posts the encrypted
 * number and the encrypted lowercase MD5 of the password through HttpRequest, and
 * ResetPasswordResponseHandler receives the reply.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvobex.android.sdk.net.AccountHelper;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CryptoUtil;
import com.pelvobex.android.sdk.util.DialogUtil;
import com.pelvobex.android.sdk.util.HashUtils;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 重置密码界面
 */
public class PelvoBexResetPasswordActivity extends PelvoBexBaseActivity implements View.OnClickListener {

    /**
     * Tag
     */
    public static final String simpleName = PelvoBexResetPasswordActivity.class.getSimpleName();

    /**
     * EditText 控件，输入新密码
     */
    private EditText newPasswordView;

    /**
     * Button 控件，点击提交
     */
    private Button submitButton;
    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 显示插入的ProgressDialog对象
     */
    AccountHelper loadingHelper = new AccountHelper(this,
            new ResetPasswordCallback(this));

    @Override
    protected final void initViews() {
        super.initViews();

        // 初始化界面布局控件
        newPasswordView = (EditText) findViewById(ActivityHelper.getIdResId("mNewPasswordView_pelvobex_act_reset_password"));
        // The click listener is attached directly to this button rather than routed through
        // onClick.
        submitButton = (Button) findViewById(ActivityHelper.getIdResId("mSubmitView_pelvobex_act_reset_password"));


        // 设置标题
        setTitleText(ActivityHelper.getStringResId("pelvobex_title_reset_password"));

        // 提交重置密码
        submitButton.setOnClickListener(new SubmitClickListener(this));

    }

    @Override
    final int getLeftButtonMode() {
        // Plain back button on the left, and no right button at all.
        return LEFTBUTTON_BACK;
    }

    @Override
    final int getRightButtonMode() {
        return RIGHTBUTTON_GONE;
    }

    /**
     * 提交手机号码重置密码请求
     */
    public final void resetPassword() {
        String newPassword = newPasswordView.getText().toString().trim();
        // Checks run in order: empty mobile, new password length of 6 to 12 after trim, then
        // Chinese characters. The first failure shows its toast and nothing is sent; only an empty
        // string counts as an empty mobile here.
        if (mobile.equals("")) {
            ActivityHelper
                    .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_num_not_empty"));
        } else if (newPassword.length() < 6 || newPassword.length() > 12) {
            ActivityHelper
                    .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_length"));
        } else if (ValidationUtil.containsChinese(newPassword)) {
            ActivityHelper
                    .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_unchinese"));
        } else {
            // Sends code 102 to loadingHelper before the request, the same code register uses.
            DialogUtil.sendMessage(loadingHelper, 102);

            // 重置密码请求参数列表
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // The password is hashed and encoded the same way as at sign-up: lowercase MD5, then
            // CryptoUtil.encrypt.
            params.add(new BasicNameValuePair("v", "3"));
            params.add(new BasicNameValuePair("mobile", CryptoUtil.encrypt(mobile)));
            params.add(new BasicNameValuePair("password", CryptoUtil.encrypt(HashUtils.md5(newPassword).toLowerCase())));

            // 发送重置密码请求
            new HttpRequest("https://account.example/gact.aspx?gact=203", params, RequestParams.create(),
                    new ResetPasswordResponseHandler(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置内容布局
        setContentView(ActivityHelper.getLayoutResId("pelvobex_act_reset_password"));
        // The number is stored here, before any submit click can reach resetPassword, which reads
        // it.
        mobile = getIntent().getStringExtra("mobile");
        initViews();
    }

}
