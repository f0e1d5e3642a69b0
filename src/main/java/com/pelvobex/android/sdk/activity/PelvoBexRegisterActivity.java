/*
 * Runs the sign-up screen, which has an email tab and a phone tab; tabIndex 1 or 2 records the
 * active one. onCreate reads the back-send-message flag and the calling screen from the intent
 * before initViews runs, so the title-bar modes and the login button reflect them. register
 * validates the active tab's fields. If they pass, it posts the encrypted account, the encrypted
 * MD5 of the password and the encrypted verify code through HttpRequest, and
 * RegisterResponseHandler receives the reply. sendVerifyCode starts the SMS or voice countdown,
 * ends the other one, and requests a code. Static helpers fill randomly generated credentials when
 * autoAssignFlag is "1"; those values live in static fields shared across instances.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.android.sdk.LoginRecorder;
import com.pelvobex.android.sdk.net.AccountHelper;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CryptoUtil;
import com.pelvobex.android.sdk.util.DialogUtil;
import com.pelvobex.android.sdk.util.HashUtils;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账号注册界面
 */
public class PelvoBexRegisterActivity extends PelvoBexBaseActivity {

    /**
     * Tag
     */
    public static final String simpleName = PelvoBexRegisterActivity.class.getSimpleName();

    /**
     * Pool of 26 uppercase letters. fillAutoAssignedAccount picks two of them at random to start a
     * generated nickname.
     */
    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Ten digit characters. randomDigit returns one entry chosen with SecureRandom, so every
     * generated digit comes from here.
     */
    public static final String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * TextView 控件：显示提示内容
     */
     TextView tipView;

     /**
     * EditText 控件，输入邮箱帐号
     */
     EditText emailView;

    /**
     * EditText 控件，输入密码
     */
     EditText passwordView;

     /**
     * EditText 控件，输入密码(用于手机号注册)
     */
     EditText phonePasswordView;

     /**
     * EditText 控件，输入昵称
     */
     EditText nickNameView;

     /**
     * CheckBox 控件，是否同意条款
     */
     CheckBox agreeBox;

    /**
     * Button 控件，点击注册
     */
     Button commitButton;

    /**
     * 协议按钮，点击查看快速协议条款信息
     */
     TextView protocolView;
    /**
     * 邮箱注册选项卡
     */
     Button emailTabButton;
    /**
     * 手机注册选项卡
     */
     Button phoneTabButton;
    /**
     * 输入手机号码
     */
     EditText phoneView;
    /**
     * 短信验证文本框
     */
     EditText messageCodeView;
    /**
     * 短信验证按钮
     */
     Button messageButton;
    /**
     * 邮箱注册标签
     */
     Button emailTabIndicator;
    /**
     * 手机注册标签
     */
     Button phoneTabIndicator;
    /**
     * 语音验证码文本框
     */
     TextView voiceTextView;
    /**
     * 语音验证码按钮
     */
     Button voiceButton;
    /**
     * 激活的字体颜色
     */
    private String activeColor = "#30BAE9";
    /**
     * 未激活的字体颜色
     */
     String inactiveColor = "#646464";
    /**
     * 未激活的背景颜色
     */
    private String inactiveBackground = "#CECECE";
    /**
     * 发送验证码次数
     */
     int sendCount = 0;
    /**
     * 标签选项卡的索引
     */
     int tabIndex = 1;

    /**
     * Countdown for the SMS code button. sendVerifyCode replaces it with a new instance on each
     * SMS request, and onDestroy cancels it; it stays null until the first SMS request.
     */
    private MessageTimer messageTimer;
    /**
     * Countdown for the voice code button. It is handled like messageTimer, but created only for
     * voice requests.
     */
    private VoiceTimer voiceTimer;

    // 注册参数
     String account = "";
     /**
      * Each register call overwrites these with the fields it reads. verifyCode is only read on
      * the phone tab, yet it is always sent, so on the email tab it carries the last phone-tab
      * value, or empty if there was none.
      */
     String password = "";
     String verifyCode = "";

    // 自动分配的昵称、邮箱和密码
    static String autoNickName = "";
    /**
     * Static, so the generated email, nickname and password outlive a single screen instance.
     * fillAutoAssignedAccount only creates new values while autoEmail is still empty.
     */
    static String autoEmail = "";
    static String autoPassword = "";
    /**
     * 自动分配标志位
     */
     String autoAssignFlag = "0";


    //是否是后台发送短信，如果是点击返回键时，需要刷新到登录界面
    private String backSendMessage = "0";
    /**
     * Simple name of the calling screen, taken from the intent. When it equals the login screen's
     * TAG, the right button is hidden and its click is ignored.
     */
    private String fromActivity = "";

    /**
     * 显示插入的ProgressDialog对象
     */
    AccountHelper loadingHelper = new AccountHelper(this,
            new RegisterCallback(this));


    /**
     * 初始化界面布局控件
     */
    @Override
    protected final void initViews() {
        // Base setup runs first, before this screen's own views and title are configured.
        super.initViews();

        // 初始化界面布局控件
        tipView = (TextView) findViewById(ActivityHelper.getIdResId("mTipView_pelvobex_act_register_menu"));
        emailView = (EditText) findViewById(ActivityHelper.getIdResId("mEmailView_pelvobex_act_register_menu"));
        passwordView = (EditText) findViewById(ActivityHelper.getIdResId("mPasswordView_pelvobex_act_register_menu"));
        phonePasswordView = (EditText) findViewById(ActivityHelper.getIdResId("pelvobex_edt_phone_password_act_register_menu"));
        nickNameView = (EditText) findViewById(ActivityHelper.getIdResId("mNickNameView_pelvobex_act_register_menu"));
        agreeBox = (CheckBox) findViewById(ActivityHelper
                .getIdResId("mAgreeView_pelvobex_act_register_menu"));
        commitButton = (Button) findViewById(ActivityHelper
                .getIdResId("mCommitView_pelvobex_act_register_menu"));
        protocolView = (TextView) findViewById(ActivityHelper
                .getIdResId("mProtocolView_pelvobex_act_register_menu"));
        // 邮箱注册或手机号码注册
        emailTabButton = (Button) findViewById(ActivityHelper.getIdResId("mTabBtn_pelvobex_act_regist_email"));
        phoneTabButton = (Button) findViewById(ActivityHelper.getIdResId("mTabBtn_pelvobex_act_regist_phone"));
        phoneView = (EditText) findViewById(ActivityHelper.getIdResId("mEmailView_pelvobex_act_register_phone"));
        messageCodeView = (EditText) findViewById(ActivityHelper.getIdResId("mMessageView_pelvobex_act_register_textmessage"));
        messageButton = (Button) findViewById(ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_register_textmessage"));
        emailTabIndicator = (Button) findViewById(ActivityHelper.getIdResId("mTabBtn_pelvobex_act_regist_email_left"));
        phoneTabIndicator = (Button) findViewById(ActivityHelper.getIdResId("mTabBtn_pelvobex_act_regist_phone_right"));
        voiceTextView = (TextView) findViewById(ActivityHelper.getIdResId("mYuyinTextView_pelvobex_act_register_text"));
        voiceButton = (Button) findViewById(ActivityHelper.getIdResId("mYuyinBtn_pelvobex_act_register"));

        // 设置标题
        setTitleText(ActivityHelper.getStringResId("pelvobex_title_signup"));

        // Coming from the login screen, no login text is set; this matches getRightButtonMode
        // returning RIGHTBUTTON_GONE for the same case.
        if (!PelvoBexLoginActivity.TAG.equals(fromActivity)) {
            // 设置右部按钮
            setRightButtonText(ActivityHelper
                    .getStringResId("pelvobex_btn_login"));
        }

        // 设置控件监听器
        ActivityHelper
                .setViewClickEvent(
                        this,
                        this,
                        new int[]{
                                ActivityHelper
                                        .getIdResId("mCommitView_pelvobex_act_register_menu"),
                                ActivityHelper
                                        .getIdResId("mProtocolView_pelvobex_act_register_menu"),
                                ActivityHelper
                                        .getIdResId("mTabBtn_pelvobex_act_regist_email"),
                                ActivityHelper
                                        .getIdResId("mTabBtn_pelvobex_act_regist_phone"),
                                ActivityHelper
                                        .getIdResId("mMessageBtn_pelvobex_act_register_textmessage"),
                                ActivityHelper
                                        .getIdResId("mYuyinBtn_pelvobex_act_register")});

        // 自动分配时显示提示
        if ("1".equals(autoAssignFlag)) {
            // The tip view is shown only for auto-assigned accounts; otherwise it is removed from
            // the layout with GONE.
            tipView.setText(ActivityHelper
                    .getStringResId("pelvobex_hint_register_tip_autoassign"));
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

        // Attaches a keyboard action listener only for the tab that is active at setup. Switching
        // to the phone tab later attaches MessageEditorActionListener in onClick.
        if (tabIndex == 1) {
            passwordView.setOnEditorActionListener(new PasswordEditorActionListener(this));
        } else {
            messageCodeView
                    .setOnEditorActionListener(new MessageEditorActionListener(this));
        }

        // 初始化弹窗
        DialogUtil.sendMessage(loadingHelper, 116);
    }

    @Override
    final int getLeftButtonMode() {
        // backSendMessage "1" selects LEFTBUTTON_TOGAME_SEND_MESSAGE. Any other value, including
        // the default "0" or null from the intent, gives a plain back button.
        return "1".equals(backSendMessage) ? LEFTBUTTON_TOGAME_SEND_MESSAGE : LEFTBUTTON_BACK;
    }

    @Override
    final int getRightButtonMode() {
        // Returns mode 23 unless the screen was opened from the login screen, which yields
        // RIGHTBUTTON_GONE.
        return PelvoBexLoginActivity.TAG.equals(fromActivity) ? RIGHTBUTTON_GONE : 23;
    }

    /**
     * 显示账号分配失败的对话框，可重新分配或取消
     *
     * @param activity        注册界面
     * @param assignedAccount 分配失败的账号，可为空
     */
    static void showAssignErrorDialog(PelvoBexRegisterActivity activity, String assignedAccount) {
        String message = ValidationUtil.isEmpty(assignedAccount)
                ? ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_title_error_assign"))
                : "\u3010" + assignedAccount + "\u3011"
                + ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_title_error_assign"));
        // Two-button dialog: the reassign button goes to ReassignAccountListener and the cancel
        // button to CancelReassignListener, each holding this activity.
        ActivityHelper.showAlertDialog(activity, 0,
                ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_title_error_dialog")), message, false,
                ActivityHelper.getStringResId("pelvobex_btn_reassingaccount"), new ReassignAccountListener(activity),
                ActivityHelper.getStringResId("pelvobex_btn_cancel"), new CancelReassignListener(activity));
    }

    /**
     * 延迟 1.5 秒执行任务
     */
    static void postDelayedTask(PelvoBexRegisterActivity activity, boolean switched) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. DelayedTask then runs there after 1500 ms, receiving the switched flag
        // unchanged.
        new Handler().postDelayed(new DelayedTask(activity, switched), 1500L);
    }

    /**
     * 显示截图保存到相册的提示对话框
     */
    static void showScreenshotDialog(PelvoBexRegisterActivity activity, boolean switched) {
        // Single-button dialog. Its listener receives both the activity and the switched flag, so
        // the follow-up step keeps that state.
        ActivityHelper.showAlertDialog(activity, 0,
                ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_title_screenshot_dialog")),
                ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_hint_screenshot_savetophoto")), false,
                ActivityHelper.getStringResId("pelvobex_btn_bind_phone_success"), new ScreenshotDialogListener(activity, switched));
    }

    /**
     * 注册请求服务
     *
     * @param tabIndex 1 为邮箱注册，2 为手机注册
     */
    final void register(int tabIndex) {
        // 隐藏虚拟键盘
        ActivityHelper.hideSoftInputFromWindow(getCurrentFocus());
        // Without a network, only a toast is shown; no field is read and no request is made.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (tabIndex == 1) {
                account = emailView.getText().toString().trim();
                password = passwordView.getText().toString().trim();
                if (ValidationUtil.isEmpty(account)) {
                    ActivityHelper.showLongToast(
                            ActivityHelper
                                    .getStringResId("pelvobex_hint_email_empty"));
                    return;
                } else if (ValidationUtil.isEmpty(password)) {
                    ActivityHelper
                            .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_empty"));
                    return;
                } else if (!ValidationUtil.isEmail(account)) {
                    ActivityHelper
                            .showToast(ActivityHelper
                                    .getStringResId("pelvobex_hint_email_right_format"));
                    return;
                } else if (password.length() < 6 || password.length() > 12) {
                    ActivityHelper
                            .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_length"));
                    return;
                } else if (ValidationUtil.containsChinese(password)) {
                    ActivityHelper
                            .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_unchinese"));
                    return;
                } else if (!agreeBox.isChecked()) {
                    ActivityHelper
                            .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_agree_clause"));
                    return;
                }
            } else {
                // Phone-tab checks run in this order: all three emptiness checks, then phone
                // format, length, Chinese characters and agreement. This tab also requires the
                // verify code field.
                account = phoneView.getText().toString().trim();
                password = phonePasswordView.getText().toString().trim();
                verifyCode = messageCodeView.getText().toString().trim();
                if (ValidationUtil.isEmpty(account)) {
                    ActivityHelper.showLongToast(
                            ActivityHelper
                                    .getStringResId("pelvobex_hint_phone_num_not_empty"));
                    return;
                } else if (ValidationUtil.isEmpty(password)) {
                    ActivityHelper
                            .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_empty"));
                    return;
                } else if (ValidationUtil.isEmpty(verifyCode)) {
                    ActivityHelper.showLongToast(ActivityHelper
                            .getStringResId("pelvobex_hint_phone_message_text_not_empty"));
                    return;
                } else if (!ValidationUtil.isPhoneNumber(account)) {
                    ActivityHelper
                            .showToast(ActivityHelper
                                    .getStringResId("pelvobex_hint_phone_num_format"));
                    return;
                } else if (password.length() < 6 || password.length() > 12) {
                    ActivityHelper
                            .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_length"));
                    return;
                } else if (ValidationUtil.containsChinese(password)) {
                    ActivityHelper
                            .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_unchinese"));
                    return;
                } else if (!agreeBox.isChecked()) {
                    ActivityHelper
                            .showLongToast(ActivityHelper.getStringResId("pelvobex_hint_agree_clause"));
                    return;
                }
            }

            // Sends code 102 to loadingHelper just before the request is built; the server reply
            // then goes to RegisterResponseHandler.
            DialogUtil.sendMessage(loadingHelper, 102);

            // 拼接请求参数列表
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // Every value except "v" passes through CryptoUtil.encrypt. The password is first
            // MD5-hashed and lowercased, so the raw password text is not among the parameters.
            params.add(new BasicNameValuePair("v", "3"));
            params.add(new BasicNameValuePair("account", CryptoUtil.encrypt(account)));
            params.add(new BasicNameValuePair("password", CryptoUtil.encrypt(HashUtils.md5(password).toLowerCase())));
            params.add(new BasicNameValuePair("verifycode", CryptoUtil.encrypt(verifyCode)));

            // 发送注册帐号请求
            new HttpRequest("https://account.example/gact.aspx?gact=111", params, RequestParams.create(),
                    new RegisterResponseHandler(this));

        } else {
            ActivityHelper.showToast(ActivityHelper
                    .getStringResId("pelvobex_hint_has_not_network"));
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles title-bar clicks first; the branches below then compare the view
        // id against resource ids looked up by name.
        super.onClick(v);

        // 注册
        if (v.getId() == ActivityHelper
                .getIdResId("mCommitView_pelvobex_act_register_menu")) {
            register(tabIndex);
        }
        // 登录
        else if (v.getId() == ActivityHelper
                .getIdResId("mRightView_pelvobex_view_titlebar")) {
            // Opens the login screen for result with request code 5. It passes orientation, flag
            // and this screen's simpleName under APPAAME_ keys; the branch does nothing when this
            // screen came from login.
            if (!PelvoBexLoginActivity.TAG.equals(fromActivity)) {
                // 附带参数
                Bundle bundle = new Bundle();
                bundle.putInt("APPAAME_SCREEN_ORIENTATION", screenOrientation);
                bundle.putString("APPAAME_flag", flag);
                bundle.putString("APPAAME_from_activity", simpleName);
                // 启动登录界面
                Intent go2LoginIntent = new Intent(this,
                        PelvoBexLoginActivity.class);
                go2LoginIntent.putExtras(bundle);
                startActivityForResult(go2LoginIntent, 5);
            }
        }
        //发送短信验证
        else if (v.getId() == ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_register_textmessage")) {
            // Mode "1" requests an SMS code and "2" a voice code; sendVerifyCode forwards the same
            // string as the sendmode parameter.
            sendVerifyCode("1");
        }
        //语音验证
        else if (v.getId() == ActivityHelper.getIdResId("mYuyinBtn_pelvobex_act_register")) {
            sendVerifyCode("2");
        }
        //用户协议
        else if (v.getId() == ActivityHelper.getIdResId("mProtocolView_pelvobex_act_register_menu")) {
            LoginRecorder.showProtocol(this);
        }
        //邮箱注册选项卡
        else if (v.getId() == ActivityHelper.getIdResId("mTabBtn_pelvobex_act_regist_email")) {
            // Email tab: shows the email and password fields, hides every phone field and both
            // voice views, and swaps the active text and indicator colors to this tab.
            emailView.setVisibility(View.VISIBLE);
            passwordView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.GONE);
            phonePasswordView.setVisibility(View.GONE);
            messageCodeView.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);

            emailTabButton.setTextColor(Color.parseColor(activeColor));
            phoneTabButton.setTextColor(Color.parseColor(inactiveColor));
            emailTabIndicator.setBackgroundColor(Color.parseColor(activeColor));
            phoneTabIndicator.setBackgroundColor(Color.parseColor(inactiveBackground));

            voiceTextView.setVisibility(View.GONE);
            voiceButton.setVisibility(View.GONE);

            // register reads this value on the next submit. Field contents on the hidden tab are
            // left as they are.
            tabIndex = 1;
        }
        //手机注册选项卡
        else if (v.getId() == ActivityHelper.getIdResId("mTabBtn_pelvobex_act_regist_phone")) {
            // Phone tab: shows the phone, password and code fields, focuses the phone number, and
            // attaches the code field's keyboard listener. The voice views are not touched here.
            emailView.setVisibility(View.GONE);
            passwordView.setVisibility(View.GONE);
            phoneView.setVisibility(View.VISIBLE);
            phonePasswordView.setVisibility(View.VISIBLE);
            messageCodeView.setVisibility(View.VISIBLE);
            messageButton.setVisibility(View.VISIBLE);
            phoneView.requestFocus();
            messageCodeView.setOnEditorActionListener(new MessageEditorActionListener(this));

            emailTabButton.setTextColor(Color.parseColor(inactiveColor));
            phoneTabButton.setTextColor(Color.parseColor(activeColor));
            emailTabIndicator.setBackgroundColor(Color.parseColor(inactiveBackground));
            phoneTabIndicator.setBackgroundColor(Color.parseColor(activeColor));

            // Makes register read the phone, phone-password and code fields instead of the email
            // ones.
            tabIndex = 2;
        }
    }

    /**
     * 发送验证码
     *
     * @param sendMode "1" 为短信验证码，"2" 为语音验证码
     */
    private void sendVerifyCode(String sendMode) {
        String phoneNum = phoneView.getText().toString().trim();
        // An invalid number shows a toast only; no timer starts and no request is sent.
        if (!ValidationUtil.isPhoneNumber(phoneNum)) {
            ActivityHelper
                    .showLongToast(ActivityHelper
                            .getStringResId("pelvobex_hint_phone_num_format"));
        } else {
            // Starting one countdown ends the other by calling its onFinish and then cancel. The
            // null checks cover the case where the other kind was never requested.
            if (sendMode == "1") {
                messageTimer = new MessageTimer(this);
                messageTimer.start();
                if (ValidationUtil.isNotNull(voiceTimer)) {
                    voiceTimer.onFinish();
                    voiceTimer.cancel();
                }
            } else {
                voiceTimer = new VoiceTimer(this);
                voiceTimer.start();
                if (ValidationUtil.isNotNull(messageTimer)) {
                    messageTimer.onFinish();
                    messageTimer.cancel();
                }
            }

            // The voice option appears only once sendCount is above zero; this method does not
            // change sendCount.
            if (sendCount > 0) {
                voiceTextView.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
            }

            // The countdown has already started before this check, so with no network the timer
            // still runs and only a toast is shown.
            if (NetworkUtil.isNetworkAvailable(this)) {
                // 拼接请求参数列表
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The mobile number is encrypted, but the sendmode value "1" or "2" is sent as
                // plain text.
                params.add(new BasicNameValuePair("v", "4"));
                params.add(new BasicNameValuePair("mobile", CryptoUtil.encrypt(phoneNum)));
                params.add(new BasicNameValuePair("sendmode", sendMode));
                // 发送请求
                new HttpRequest("https://account.example/gact.aspx?gact=200&v=5", params,
                        RequestParams.create(),
                        new SendCodeResponseHandler(this));
            } else {
                ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
            }
        }
    }

    /**
     * 自动分配时填入随机生成的邮箱、昵称和密码
     */
    static void fillAutoAssignedAccount(PelvoBexRegisterActivity activity) {
        // Does nothing unless the flag is "1", so screens without auto-assignment keep their
        // fields untouched.
        if ("1".equals(activity.autoAssignFlag)) {
            // Generates values only once, while autoEmail is empty. Example: letters "Q","D" and
            // digits 4,0,7,1,9,2 give the nickname "QD407192"; the email is that nickname plus a
            // fixed domain, and the password is six separate random digits.
            if (ValidationUtil.isEmpty(autoEmail)) {
                // 昵称由两位随机大写字母和六位随机数字组成
                StringBuffer nickName = new StringBuffer();
                for (int i = 0; i < 2; i++) {
                    // Letters come from a new java.util.Random on each pass, while the digits come
                    // from SecureRandom through randomDigit.
                    int index = new Random().nextInt(letters.length);
                    nickName.append(letters[index]);
                }
                for (int i = 0; i < 6; i++) {
                    nickName.append(randomDigit());
                }
                autoNickName = nickName.toString();
                autoEmail = autoNickName.concat("@mail.example");
                autoPassword = randomDigits();
            }
            // Fills all three fields every call, so a later instance shows the same stored
            // credentials.
            activity.emailView.setText(autoEmail);
            activity.nickNameView.setText(autoNickName);
            activity.passwordView.setText(autoPassword);
        }
    }

    /**
     * Builds six independent digits, for example "305118". Leading zeros are kept because the
     * result is a string, so the length is always 6.
     */
    static String randomDigits() {
        StringBuffer pwd = new StringBuffer();

        for (int i = 0; i < 6; i++) {
            pwd.append(randomDigit());
        }
        return pwd.toString();
    }

    static String randomDigit() {
        // 随机取出一个数字字符
        int index = new SecureRandom().nextInt(digits.length);
        return digits[index];
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown; either timer may still be null if no code of that kind was
        // requested.
        if (ValidationUtil.isNotNull(messageTimer)) {
            messageTimer.cancel();
        }
        if (ValidationUtil.isNotNull(voiceTimer)) {
            voiceTimer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置内容布局
        setContentView(ActivityHelper
                .getLayoutResId("pelvobex_act_register_menu"));

        Intent intent;
        intent = getIntent();
        // The extras are read twice: first through hasExtra and getStringExtra, then through the
        // Bundle under the same keys. When a key is present, the Bundle read assigns the same
        // value again.
        if (ValidationUtil.isNotNull(intent)) {
            if (intent.hasExtra("APPAAME_BACKSENDMESSAGE")) {
                backSendMessage = intent.getStringExtra("APPAAME_BACKSENDMESSAGE");
            }
            if (intent.hasExtra("APPAAME_from_activity")) {
                fromActivity = intent.getStringExtra("APPAAME_from_activity");
            }
            Bundle bundle = intent.getExtras();
            if (ValidationUtil.isNotNull(bundle)) {
                if (ValidationUtil.isNotNull(bundle) && bundle.containsKey("APPAAME_BACKSENDMESSAGE")) {
                    backSendMessage = bundle.getString("APPAAME_BACKSENDMESSAGE");
                }
                if (ValidationUtil.isNotNull(bundle) && bundle.containsKey("APPAAME_from_activity")) {
                    fromActivity = bundle.getString("APPAAME_from_activity");
                }
            }
        }
        // initViews runs after fromActivity and backSendMessage are set, because it uses
        // fromActivity to decide on the login button.
        initViews();
    }

}
