package com.pelvobex.android.sdk.extra;

/**
 * 返回状态码
 */
public class PelvoBexCode {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * 失败
     */
    public static final int FAIL = 1;

    /**
     * 错误
     */
    public static final int ERROR = 3;

    /**
     * 注销成功
     */
    public static final int LOGOUTSUCCESS = 6;

    /**
     * 更新强制下载
     */
    public static final int UPDATEVERSION_FORCE_DOWNING = 7;

    /**
     * 更新SDCard卸载状态
     */
    public static final int UPDATEVERSION_UNMOUNTED_SDCARD = 10;

    /**
     * 应用内点击关闭广告
     */
    public static final int ADS_WINDOW_CLOSE = 11;

    /**
     * 应用内嵌广告点击关闭
     */
    public static final int ADS_BANNER_CLOSE = 12;

    /**
     * 登录类型邮件登录
     */
    public static final int LOGINTYPE_EMAIL = 17;
    /**
     * 登录类型第三方登录
     */
    public static final int LOGINTYPE_THIRDPARTY = 18;
    /**
     * 登录类型注册登录
     */
    public static final int LOGINTYPE_REGISTER = 19;

    /**
     * 支付方式WAP支付
     */
    public static final int PAYTYPE_WAP = 27;

    /**
     * 支付方式SecurePay安全支付
     */
    public static final int PAYTYPE_SECURE = 30;

    /**
     * 支付方式SkyPAY游戏Card支付
     */
    public static final int PAYTYPE_SKYPAY = 43;
    
    /**
     * 支付方式PP游戏币
     */
    public static final int PAYTYPE_PPCREDIT = 44;
    
    /**
     * 返回游戏
     */
    public static final int BACKTOGAME = 33;
    /**
     * 返回到菜单状态
     */
    public static final int BACKTOMENU = 26;
    /**
     * 登录成功
     */
    public static final int LOGINSUCCESS = 35;
    
    /**
     * 切换账号
     */
    public static final int SWITCHACCOUNT = 36;

    /**
     * PelvoBexSDK支付成功完成
     */
    public static final int PAYCOMPLETE = 37;
    /**
     * 注销失败，未登录账户
     */
    public static final int LOGOUTFAIL_NOTLOGIN = 38;
    /**
     * sdk初始化完成
     */
    public static final int INITCOMPLETE = 39;
}
