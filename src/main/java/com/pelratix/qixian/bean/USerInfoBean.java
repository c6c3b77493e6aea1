/*
 * Holds the signed-in user's token and profile: nickname, user name, phone, email, gender code and
 * avatar. Every field is a string with a getter only, so an instance cannot be changed once
 * filled.
 */
package com.pelratix.qixian.bean;

/**
 * 用户信息
 */
public class USerInfoBean {

	private String token;
	private String nickname;
	private String userName;
	private String phone;
	private String email;
	private String gender; // "1" 男 "2" 女
	private String avatar; // 头像 url

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getAvatar() {
		return avatar;
	}
}
