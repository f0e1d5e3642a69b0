package com.pelvobex.android.sdk.config;

/**
 * 服务器接口地址
 */
public class ApiConfig {

	/** 修改密码(gact=127) */
	public static final String CHANGE_PASSWORD_URL = "https://uc.sdkvendor.example/gact.aspx?gact=127";

	/** 修改邮箱(gact=128) */
	public static final String CHANGE_EMAIL_URL = "https://uc.sdkvendor.example/gact.aspx?gact=128";

	/** 上报玩家及区服信息 */
	public static final String PLAYER_INFO_URL = "https://api-sdk.sdkvendor.example/playerinfo.php";

	/** 微博、QQ登录绑定页 */
	public static final String bindBlogUrl = "https://uc.sdkvendor.example/bindblog.aspx";

	/** 上报启动次数 */
	public static final String LAUNCH_REPORT_URL = "https://api-sdk.sdkvendor.example/launch.php";
}
