/*
 * Shows the account center screen, where the user edits the nickname, opens the change-password,
 * email-binding and phone-binding screens, and views pay records. onCreate reads the back-message
 * extra, sets the layout and calls initViews, which builds on the base title bar and wires every
 * row to onClick. It then creates an account-info request whose response goes to
 * AccountInfoCallback. Saving the nickname runs saveNickname, which checks the input, shows a
 * dialog through accountHelper and creates an update request handled by NicknameUpdateCallback.
 * The email and phone screens are started for a result, and onActivityResult stores the returned
 * value so the next launch of that screen receives it.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.android.sdk.LoginRecorder;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.net.AccountHelper;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CryptoUtil;
import com.pelvobex.android.sdk.util.DialogUtil;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账户中心菜单
 */
public class PelvoBexAcountCenterActivity extends PelvoBexBaseActivity implements View.OnClickListener {
    // <editor-fold defaultstate="collapsed" desc="常量">
    /** 日志标签 */
    public static final String TAG = PelvoBexAcountCenterActivity.class.getSimpleName();

    /** 返回游戏提示信息 */
    private String backSendMessage = "0";
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="变量">

    /** 认证管理上下文 */
    AccountHelper accountHelper;

    /** 昵称显示 */
    TextView nicknameText;
    /** 昵称输入框 */
    EditText nicknameEdit;
    /** 编辑图标 */
    ImageView editIcon;
    /** 保存按钮 */
    Button saveButton;
    /** 邮箱显示 */
    TextView emailBindText;
    /** 手机显示 */
    TextView phoneBindText;

    /** 修改密码按钮 */
    private RelativeLayout changePasswordLayout;
    /** 安全邮箱按钮 */
    RelativeLayout safeEmailLayout;
    /** 安全手机按钮 */
    RelativeLayout safePhoneLayout;
    /** 充值记录按钮 */
    private RelativeLayout payRecordLayout;

    /** 绑定的邮箱 */
    String boundEmail;
    /** 绑定的手机号码 */
    String boundPhone;

    /** 是否绑定邮箱 */
    boolean hasBoundEmail = false;
    /** 是否绑定手机 */
    boolean hasBoundPhone = false;

    /** 强调色 */
    private final String accentColor = "#DF5B5F";
    /** 文本色 */
    private final String textColor = "#FF404040";

    /** 默认模式 */
    private final int defaultMode = 1;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造器">
    /**
     * 构造器，负责初始化
     */
    public PelvoBexAcountCenterActivity() {
        // 初始化
        accountHelper = new AccountHelper(this, new AccountHelperCallback(this));
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="PelvoBexBaseActivity回调方法">
    /**
     * 保存昵称
     */
    final void saveNickname() {
        // The keyboard is hidden first, so it is dismissed even when a check below stops the save.
        ActivityHelper.hideSoftInputFromWindow(getCurrentFocus());

        // 网络检测
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 提示网络
            ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
            // When offline, neither the dialog nor the request is created.
            return;
        }

        // 判断昵称
        String nickname = nicknameEdit.getText().toString().trim();
        // All checks run on the trimmed text, so leading and trailing spaces neither count toward
        // the length nor reach the server.
        if (ValidationUtil.isEmpty(nickname)) {
            ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_nickname_empty"));
            return;
        } else if (nickname.length() < 2 || nickname.length() > 20) {
            // The allowed length is 2 to 20 chars, both inclusive: "a" is rejected, "ab" passes,
            // and a 21-char name is rejected.
            ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_nickname_length"));
            return;
        } else if (AccountManager.getInstance().getNickname().equals(nickname)) {
            // Comparing against the nickname held by AccountManager means that pressing save on
            // the prefilled text sends no request.
            ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_nickname_nochange"));
            return;
        }

        // 显示对话框
        DialogUtil.sendMessage(accountHelper, 102);

        // The form carries a single "nickname" field, and its value goes through
        // CryptoUtil.encrypt before it is added.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        // 昵称
        params.add(new BasicNameValuePair("nickname", CryptoUtil.encrypt(nickname)));

        // The response is handled by NicknameUpdateCallback, which gets this activity and the new
        // plain-text nickname.
        new HttpRequest("https://uc.service.example/gact.aspx?gact=123",
                params, RequestParams.getUserAgent(), new NicknameUpdateCallback(this, nickname));
    }

    /**
     * super.initViews runs first, and it calls getLeftButtonMode. For that reason onCreate must
     * set backSendMessage before it calls this method.
     */
    @Override
    protected final void initViews() {
        super.initViews();

        // 标题
        setTitleText(ActivityHelper.getStringResId("pelvobex_title_accountenter"));

        // 视图赋值
        nicknameText = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_txv_nickname"));
        nicknameEdit = (EditText) findViewById(ActivityHelper.getIdResId("mNicknameView_pelvobex_act_accountcenter_menu"));
        editIcon = (ImageView) findViewById(ActivityHelper.getIdResId("pelvobex_imv_nickname_edit"));
        saveButton = (Button) findViewById(ActivityHelper.getIdResId("pelvobex_btn_nickname_save"));

        changePasswordLayout = (RelativeLayout) findViewById(ActivityHelper.getIdResId("pelvobex_rel_change_password"));

        safeEmailLayout = (RelativeLayout) findViewById(ActivityHelper.getIdResId("pelvobex_rel_safe_email"));
        safePhoneLayout = (RelativeLayout) findViewById(ActivityHelper.getIdResId("pelvobex_rel_safe_phone"));

        payRecordLayout = (RelativeLayout) findViewById(ActivityHelper.getIdResId("pelvobex_rel_payrecord"));

        emailBindText = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_txv_safe_email_bind"));
        phoneBindText = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_txv_safe_phone_bind"));

        // 设置点击事件
        ActivityHelper.setViewClickEvent(
                this,
                this,
                ActivityHelper.getIdResId("pelvobex_rel_change_password"),
                ActivityHelper.getIdResId("pelvobex_rel_safe_email"),
                ActivityHelper.getIdResId("pelvobex_rel_safe_phone"),
                ActivityHelper.getIdResId("pelvobex_rel_payrecord"),
                ActivityHelper.getIdResId("pelvobex_imv_nickname_edit"),
                ActivityHelper.getIdResId("pelvobex_btn_nickname_save"));

        // 初始状态下某些控件不可用
        editIcon.setEnabled(false);
        // The email row, phone row, edit icon and nickname editor start disabled. Within this
        // class, only the edit-icon branch of onClick enables the editor and the save button.
        safeEmailLayout.setEnabled(false);
        safePhoneLayout.setEnabled(false);
        nicknameEdit.setEnabled(false);
        // The editor and the label are both prefilled with the stored nickname, so an edit starts
        // from the current value.
        nicknameEdit.setText(AccountManager.getInstance().getNickname());
        nicknameText.setText(AccountManager.getInstance().getNickname());

        // 根据账号类型设置背景
        if ("4".equals(AccountManager.getInstance().getAccountType())) {
            // When the account type is "4", all four rows are shown with top, mid, mid and bottom
            // backgrounds.
            changePasswordLayout.setBackgroundResource(ActivityHelper.getImageResId("pelvobex_menu_bg_listitem_top"));
            safeEmailLayout.setBackgroundResource(ActivityHelper.getImageResId("pelvobex_menu_bg_listitem_mid"));
            safePhoneLayout
                    .setBackgroundResource(ActivityHelper.getImageResId("pelvobex_menu_bg_listitem_mid"));
            payRecordLayout.setBackgroundResource(ActivityHelper.getImageResId("pelvobex_menu_bg_listitem_bottom"));
        } else {
            // Otherwise the password and email rows are hidden, and the phone row takes the top
            // background so the two remaining rows still look like one grouped list.
            changePasswordLayout.setVisibility(View.GONE);
            safeEmailLayout.setVisibility(View.GONE);
            safePhoneLayout.setBackgroundResource(ActivityHelper
                    .getImageResId("pelvobex_menu_bg_listitem_top"));
            payRecordLayout.setBackgroundResource(ActivityHelper.getImageResId("pelvobex_menu_bg_listitem_bottom"));
        }

        // 设置昵称更新视图点击事件
        ActivityHelper.setViewClickEvent(this, this,
                ActivityHelper.getIdResId("mNicknameUpdateView_pelvobex_act_accountcenter_menu"));

        // 设置输入法动作监听
        nicknameEdit.setOnEditorActionListener(new NicknameEditorActionListener(this));

    }

    /**
     * 获取左边按钮模式
     */
    @Override
    final int getLeftButtonMode() {
        // 如果不是根界面，显示返回
        if (!"flag_menu".equals(flag)
                && !"flag_manual_menu".equals(flag)) {
            // 返回游戏并发送消息
            if ("1".equals(backSendMessage)) {
                // This is reached only on non-root screens. A launch extra of "1" selects
                // returning to the game with a broadcast. The default "0", or a null value, falls
                // through to a plain back, since "1".equals is null-safe.
                return PelvoBexBaseActivity.LEFTBUTTON_TOGAME_SEND_MESSAGE;
            }
            return PelvoBexBaseActivity.LEFTBUTTON_BACK;
        }
        // 如果是根界面，显示菜单
        return PelvoBexBaseActivity.LEFTBUTTON_MENU;
    }

    /**
     * Each branch pairs a request code from onClick with the result code of the child screen: 9
     * with 2 for email, and 10 with 3 for phone. Request code 1, used for the password screen, has
     * no branch here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 设置邮箱
        if (requestCode == 9 && resultCode == 2 && ValidationUtil.isNotNull(data)) {
            // 获取邮箱
            String email = data.getStringExtra("BIND_EMAIL");
            // A missing or null value leaves both the label and the bound state unchanged.
            if (ValidationUtil.isNotNull(email)) {
                emailBindText.setText(email);
                emailBindText.setTextColor(Color.parseColor(textColor));
                // Storing the value and the flag makes the next launch of the email screen send
                // HAS_BIND_EMAIL as true along with EMAIL.
                boundEmail = email;
                hasBoundEmail = true;
            }
        }

        // 设置手机号码
        if (requestCode == 10 && resultCode == 3 && ValidationUtil.isNotNull(data)) {
            // 获取手机号码
            String phone = data.getStringExtra("BIND_PHONE");
            if (ValidationUtil.isNotNull(phone)) {
                phoneBindText.setText(phone);
                phoneBindText.setTextColor(Color.parseColor(textColor));
                // This is stored for the next launch of the phone screen, which then gets
                // HAS_BIND_PHONE as true and PHONE_NUMBER.
                boundPhone = phone;
                hasBoundPhone = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // super handles the title bar buttons first. The ids below are then looked up by resource
        // name on every click.
        super.onClick(view);

        int viewId = view.getId();

        // 保存昵称
        if (ActivityHelper.getIdResId("pelvobex_btn_nickname_save") == viewId) {
            saveNickname();
        }
        // 编辑昵称
        else if (ActivityHelper.getIdResId("pelvobex_imv_nickname_edit") == viewId) {
            // 底层View可见性
            nicknameText.setVisibility(View.GONE);
            // Edit mode swaps the label and icon for the editor and save button. Nothing in this
            // class swaps them back.
            editIcon.setVisibility(View.GONE);

            // 顶层View可见性
            nicknameEdit.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);

            // 底层View可用性
            nicknameEdit.setEnabled(true);
            saveButton.setEnabled(true);

            // 获取焦点
            nicknameEdit.requestFocus();
        }
        // 修改密码
        else if (ActivityHelper.getIdResId("pelvobex_rel_change_password") == viewId) {
            // 启动意图
            Intent intent = new Intent(this, PelvoBexChangePasswordActivity.class);

            // The orientation and flow flag are passed under the keys that the base onCreate
            // reads, so the child screen keeps the same orientation and root or non-root
            // behaviour.
            Bundle bundle = new Bundle();
            bundle.putInt("APPAAME_SCREEN_ORIENTATION", this.screenOrientation);
            bundle.putString("APPAAME_flag", flag);

            intent.putExtras(bundle);

            startActivityForResult(intent, 1);
        }
        // 安全邮箱
        else if (ActivityHelper.getIdResId("pelvobex_rel_safe_email") == viewId) {
            // 启动意图

            Intent intent = new Intent(this, PelvoBexBindSafeEmailActivity.class);

            Bundle bundle = new Bundle();
            bundle.putInt("APPAAME_SCREEN_ORIENTATION", this.screenOrientation);
            bundle.putString("APPAAME_flag", flag);
            // HAS_BIND_EMAIL is always sent, while EMAIL is added only once an address is known.
            bundle.putBoolean("HAS_BIND_EMAIL", hasBoundEmail);
            if (hasBoundEmail) {
                bundle.putString("EMAIL", boundEmail);
            }

            intent.putExtras(bundle);

            // Request code 9 must match the email branch in onActivityResult.
            startActivityForResult(intent, 9);
        }
        // 安全手机
        else if (ActivityHelper.getIdResId("pelvobex_rel_safe_phone") == viewId) {
            // 启动意图
            Intent intent = new Intent(this, PelvoBexBindSafePhoneActivity.class);

            Bundle bundle = new Bundle();
            bundle.putInt("APPAAME_SCREEN_ORIENTATION", this.screenOrientation);
            bundle.putString("APPAAME_flag", flag);
            bundle.putBoolean("HAS_BIND_PHONE", hasBoundPhone);
            if (hasBoundPhone) {
                bundle.putString("PHONE_NUMBER", boundPhone);
            }

            intent.putExtras(bundle);

            // Request code 10 must match the phone branch in onActivityResult.
            startActivityForResult(intent, 10);

        }
        // 充值记录
        else if (ActivityHelper.getIdResId("pelvobex_rel_payrecord") == viewId) {
            // 打开充值记录页
            LoginRecorder.openWebPage(this,
                    getString(ActivityHelper.getStringResId("pelvobex_text_payrecord")),
                    "https://mpay.service.example/myorder.php", "", "");
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Activity生命周期">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run before setContentView, because it requests the no-title
        // window feature, and Android requires that before content is set.
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(ActivityHelper.getLayoutResId("pelvobex_act_accountcenter_menu"));

        // 初始化参数
        // 设置是否返回游戏显示提示信息

        Intent intent = getIntent();
        // backSendMessage has to be read before initViews, because the title bar's left mode
        // depends on it. If the extra is absent, the default "0" stays.
        if (ValidationUtil.isNotNull(intent)) {
            if (intent.hasExtra("APPAAME_BACKSENDMESSAGE")) {
                backSendMessage = intent.getStringExtra("APPAAME_BACKSENDMESSAGE");
            }
            Bundle bundle = intent.getExtras();
            if (ValidationUtil.isNotNull(bundle) && ValidationUtil.isNotNull(bundle)) {
                if (bundle.containsKey("APPAAME_BACKSENDMESSAGE")) {
                    backSendMessage = bundle.getString("APPAAME_BACKSENDMESSAGE");
                }
            }
        }

        // 初始化数据
        initViews();

        // 加载数据
        new HttpRequest("https://uc.service.example/gact.aspx?gact=122",
                RequestParams.getUserAgent(), new AccountInfoCallback(this));

    }
    // </editor-fold>


}
