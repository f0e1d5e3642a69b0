/*
 * Mutable holder for a user's id, token, nickname and avatar URL. The constructor fills all four
 * fields and each setter replaces one of them.
 */
package com.pelvobex.android.sdk.extra;

/**
 * 用户信息
 */
public class PelvoBexUserInfo {
	
	private String userId;
	
	private String userToken;
	
	private String nickName;
	
	private String avatarurl;
	
	/**
	 * Arguments are stored as given, in the order id, token, nickname, avatar URL; none is
	 * checked, so a null passes straight through to its getter.
	 */
	public PelvoBexUserInfo(String userId, String userToken, String nickName,
			String avatarurl) {
		this.userId = userId;
		this.userToken = userToken;
		this.nickName = nickName;
		this.avatarurl = avatarurl;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	
}
