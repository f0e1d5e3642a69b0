/*
 * Serves as the base of the SDK screens: it applies the launch orientation, a fullscreen window
 * without a title, and a shared title bar. onCreate reads "APPAAME_SCREEN_ORIENTATION" and
 * "APPAAME_flag" from the launching intent, sets up the window, initializes ActivityHelper when
 * needed, and registers a close broadcast receiver that onDestroy unregisters. Subclasses call
 * initViews after setContentView. It asks the overridable getLeftButtonMode and getRightButtonMode
 * once and stores the answers. The back key and the title bar buttons then act on those stored
 * modes through handleBackAction, exitActivity and backToGame. The flags "flag_menu" and
 * "flag_manual_menu" mark a root screen.
 */
package com.pelvobex.android.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.LoginRecorder;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ValidationUtil;

/**
 * 基础Activity
 */
public abstract class PelvoBexBaseActivity extends Activity implements View.OnClickListener {
    // <editor-fold defaultstate="collapsed" desc="常量">
    /** 日志标签 */
    private static final String TAG = PelvoBexBaseActivity.class.getSimpleName();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="变量">
    /** 屏幕方向 */
    protected int screenOrientation = Configuration.ORIENTATION_UNDEFINED;

    /** 界面流程标识 */
    protected String flag = "";

    /** 左边按钮 */
    protected Button leftButton;
    /** 右边按钮 */
    protected Button rightButton;

    /** 左边按钮模式 */
    int leftButtonMode = PelvoBexBaseActivity.LEFTBUTTON_GONE;
    /** 右边按钮模式 */
    int rightButtonMode = PelvoBexBaseActivity.RIGHTBUTTON_GONE;

    /** 左边按钮模式：不显示左边按钮 */
    final static int LEFTBUTTON_GONE = 14;
    /** 左边按钮模式：弹出菜单 */
    final static int LEFTBUTTON_MENU = 11;
    /** 左边按钮模式：返回上一层 */
    final static int LEFTBUTTON_BACK = 12;
    /** 左边按钮模式：返回游戏并发送消息 */
    final static int LEFTBUTTON_TOGAME_SEND_MESSAGE = 13;

    /** 右边按钮模式：不显示右边按钮 */
    final static int RIGHTBUTTON_GONE = 22;
    /** 右边按钮模式：返回游戏 */
    final static int RIGHTBUTTON_BACKGAME = 21;

    /** 关闭Activity广播接收者 */
    BroadcastReceiver closeReceiver = null;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="按钮模式">
    /**
     * 获取左边按钮模式
     * 
     * @return 左边按钮模式
     */
    int getLeftButtonMode() {
        // For example, flag "flag_menu" gives MENU (11), while the default flag "" gives BACK
        // (12).
        if ("flag_menu".equals(flag)
                || "flag_manual_menu".equals(flag)) {
            // 如果是根界面,显示菜单
            return PelvoBexBaseActivity.LEFTBUTTON_MENU;
        }

        return PelvoBexBaseActivity.LEFTBUTTON_BACK;
    }

    /**
     * 获取右边按钮模式
     * 
     * @return 右边按钮模式
     */
    int getRightButtonMode() {
        // Only root screens get a back-to-game button; all others hide the right button.
        if ("flag_menu".equals(flag)
                || "flag_manual_menu".equals(flag)) {
            // 如果是根界面,显示回游戏菜单
            return PelvoBexBaseActivity.RIGHTBUTTON_BACKGAME;
        }

        return PelvoBexBaseActivity.RIGHTBUTTON_GONE;
    }

    /**
     * 处理返回事件
     */
    private void handleBackAction() {
        // 如果左边按钮模式为弹出菜单
        if (PelvoBexBaseActivity.LEFTBUTTON_MENU == this.leftButtonMode) {
            // The mode used here is the one cached by initViews. If initViews never ran, it is
            // still GONE (14), no branch matches, and back does nothing. The send-message branch
            // broadcasts on the flag as its action and returns to the game without calling finish.
            this.exitActivity();
        }
        // 如果左边按钮模式为返回上一层
        else if (PelvoBexBaseActivity.LEFTBUTTON_BACK == this.leftButtonMode) {
            // 关闭当前Activity并返回OK
            this.setResult(RESULT_OK);
            // RESULT_OK is set before finish so that the caller's onActivityResult receives it.
            this.finish();
        }
        // 如果左边按钮模式为返回游戏并发送消息
        else if (PelvoBexBaseActivity.LEFTBUTTON_TOGAME_SEND_MESSAGE == this.leftButtonMode) {
            // 发送消息
            ActivityHelper.sendBroadcast(this.flag, PelvoBexCode.BACKTOGAME, this);

            // 返回游戏
            LoginRecorder.returnToGame(this, this.flag);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="成员方法">
    /**
     * 根据资源命名查找View
     * 
     * @param viewId View名称
     * @return View
     */
    protected final View findResView(String viewId) {
        // The id is resolved from the resource name at run time. findViewById returns null when
        // the current content view has no such view.
        return this.findViewById(ActivityHelper.getIdResId(viewId));
    }

    /**
     * 初始化Views
     */
    protected void initViews() {
        // 取得左右按钮
        this.leftButton = (Button) findViewById(ActivityHelper.getIdResId("mLeftView_pelvobex_view_titlebar"));
        // Both title bar buttons must exist in the layout, because they are used below without a
        // null check. This also means initViews needs setContentView to have run first.
        this.rightButton = (Button) findViewById(ActivityHelper.getIdResId("mRightView_pelvobex_view_titlebar"));

        // 取得左边按钮模式
        this.leftButtonMode = getLeftButtonMode();
        // 判断该模式
        if (PelvoBexBaseActivity.LEFTBUTTON_MENU == this.leftButtonMode) {
            // 设置文本
            this.leftButton.setText(ActivityHelper.getStringResId("pelvobex_menu_btn_menu"));
        } else if (PelvoBexBaseActivity.LEFTBUTTON_BACK == this.leftButtonMode
                || PelvoBexBaseActivity.LEFTBUTTON_TOGAME_SEND_MESSAGE == this.leftButtonMode) {
            // 设置文本
            this.leftButton.setText(ActivityHelper.getStringResId("pelvobex_btn_back"));
        } else if (PelvoBexBaseActivity.LEFTBUTTON_GONE == this.leftButtonMode) {
            // 隐藏
            this.leftButton.setVisibility(View.GONE);
        }

        // 取得右边按钮模式
        this.rightButtonMode = getRightButtonMode();
        // 判断该模式
        if (PelvoBexBaseActivity.RIGHTBUTTON_BACKGAME == this.rightButtonMode) {
            // 设置文本
            this.rightButton.setText(ActivityHelper.getStringResId("pelvobex_menu_btn_backgame"));
        } else if (PelvoBexBaseActivity.RIGHTBUTTON_GONE == this.rightButtonMode) {
            // 隐藏
            this.rightButton.setVisibility(View.GONE);
        }

        // 设置事件监听
        this.leftButton.setOnClickListener(this);
        // Both buttons report to this activity, so subclass onClick overrides must call super to
        // keep the title bar working.
        this.rightButton.setOnClickListener(this);
    }

    /**
     * 设置标题文本
     * 
     * @param resId 要显示的标题文本资源ID
     */
    protected final void setTitleText(int resId) {
        // The null check lets layouts without a title view call this method harmlessly.
        TextView titleText = (TextView) findViewById(ActivityHelper.getIdResId("mTextView_pelvobex_view_titlebar"));
        if (ValidationUtil.isNotNull(titleText)) {
            titleText.setText(resId);
        }
    }

    /**
     * 设置标题文本
     * 
     * @param str 要显示的标题文本
     */
    protected final void setTitleText(String str) {
        TextView titleText = (TextView) findViewById(ActivityHelper.getIdResId("mTextView_pelvobex_view_titlebar"));
        if (ValidationUtil.isNotNull(titleText)) {
            titleText.setText(str);
        }
    }

    /**
     * 设置右边按钮文本并显示
     * 
     * @param resId 右边按钮文本资源ID
     */
    protected final void setRightButtonText(int resId) {
        // 设置文本并显示
        this.rightButton.setVisibility(View.VISIBLE);
        // Only the visibility and text change here; rightButtonMode stays as it was. A click on
        // this button therefore calls backToGame only if the mode is already BACKGAME.
        this.rightButton.setText(resId);
    }

    /**
     * 显示View
     * 
     * @param viewIds View ID组
     */
    protected final void setViewsVisible(int... viewIds) {
        // 通过辅助方法批量处理
        ActivityHelper.visibleViews(this, View.VISIBLE, viewIds);
    }

    /**
     * 退出Activity
     */
    protected final void exitActivity() {
        // 如果是根界面
        if ("flag_menu".equals(this.flag)
                || "flag_manual_menu".equals(this.flag)) {
            // On root screens, exitMenu runs first, then BACKTOMENU is broadcast on an action
            // built from the package name. Non-root screens simply finish.
            LoginRecorder.exitMenu(this, this.flag);

            // 发送广播
            ActivityHelper.sendBroadcast(PelvoBex.getPackageName()
                    .concat("_APPAAME_ACTION_MESSAGE_POSTFIX"),
                    PelvoBexCode.BACKTOMENU, this);
        }

        this.finish();
    }

    /**
     * 返回游戏界面
     */
    protected final void backToGame() {
        // 如果是根界面
        if ("flag_menu".equals(this.flag)) {
            // 发送消息
            ActivityHelper.sendBroadcast(PelvoBex.getPackageName()
                    .concat("_APPAAME_ACTION_MESSAGE_POSTFIX"),
                    PelvoBexCode.BACKTOGAME, this);
        } else if ("flag_manual_menu".equals(this.flag)) {
            // 发送消息
            ActivityHelper.sendBroadcast(PelvoBex.getPackageName()
                    .concat("_APPAAME_ACTION_MESSAGE_POSTFIX"),
                    PelvoBexCode.BACKTOGAME, this);
        }

        // 返回游戏
        LoginRecorder.returnToGame(this, flag);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="回调方法">
    @Override
    public void onBackPressed() {
        // The back key follows the same path as the left title button.
        this.handleBackAction();
    }

    @Override
    public void onClick(View view) {
        // 获取视图ID
        int viewId = view.getId();
        // 如果监听器是顶部左边按钮
        if (viewId == ActivityHelper.getIdResId("mLeftView_pelvobex_view_titlebar")) {
            this.handleBackAction();
        }// 如果监听器是顶部右边按钮
        else if (viewId == ActivityHelper.getIdResId("mRightView_pelvobex_view_titlebar")) {
            // 如果是要返回游戏界面
            if (PelvoBexBaseActivity.RIGHTBUTTON_BACKGAME == this.rightButtonMode) {
                // backToGame broadcasts BACKTOGAME for either root flag, then calls returnToGame
                // for every flag.
                this.backToGame();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Everything up to super.onCreate configures the window. Subclasses call this before
     * setContentView, which keeps the feature request ahead of the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 用意图提交参数screenOrientation
        Intent intent = getIntent();
        if (ValidationUtil.isNotNull(intent)) {
            // Both reads use the same key, and -1 marks it as missing.
            screenOrientation = intent.getIntExtra("APPAAME_SCREEN_ORIENTATION", -1);
        }
        Bundle bundle = intent.getExtras();
        if (ValidationUtil.isNotNull(bundle)) {
            screenOrientation = bundle.getInt("APPAAME_SCREEN_ORIENTATION", -1);
        }

        // Example: a launch without the orientation extra leaves -1, so the default from
        // PelvoBex.getInstance is used instead.
        if (-1 == screenOrientation) {
            // 获取默认屏幕方向
            screenOrientation = PelvoBex.getInstance().getScreen_orientation();
        }

        // 设置屏幕方向
        setRequestedOrientation(screenOrientation);

        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 定义全屏参数
        int flagFullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // 设置全屏
        Window window = getWindow();
        // The same constant serves as both the flag and the mask, so only the fullscreen bit is
        // changed.
        window.setFlags(flagFullscreen, flagFullscreen);

        // 设置界面标示符
        intent = getIntent();
        if (ValidationUtil.isNotNull(intent)) {
            // The flag comes from the intent extra. The extras bundle is tried only when that
            // leaves the flag empty, and with neither present it stays "".
            if (intent.hasExtra("APPAAME_flag")) {
                this.flag = intent.getStringExtra("APPAAME_flag");
            }
        }

        if (ValidationUtil.isEmpty(this.flag)) {
            bundle = intent.getExtras();
            if (ValidationUtil.isNotNull(bundle)) {
                if (bundle.containsKey("APPAAME_flag")) {
                    this.flag = bundle.getString("APPAAME_flag");
                }
            }
        }

        super.onCreate(savedInstanceState);

        // 如果尚未初始化，初始化ActivityHelper类
        if (null == ActivityHelper.getGlobalApplicationContext()) {
            // This runs inside the base onCreate because subclasses resolve their layout and view
            // ids through ActivityHelper right after calling super.
            ActivityHelper.init(this.getApplicationContext());
        }

        // 初始化广播接收者
        closeReceiver = new CloseActivityReceiver(this);

        // 注册广播接收者
        IntentFilter filter = new IntentFilter(PelvoBex.getPackageName()
                .concat("_APPAAME_ACTION_CLOSEACTIVITY_MENU"));
        // Each instance registers its own CloseActivityReceiver for an action made from the
        // package name plus a fixed suffix. The receiver is given this activity.
        this.registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销广播接收者
        if (ValidationUtil.isNotNull(closeReceiver)) {
            // Unregistering here releases the receiver together with the activity it holds.
            unregisterReceiver(closeReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    // </editor-fold>

}
