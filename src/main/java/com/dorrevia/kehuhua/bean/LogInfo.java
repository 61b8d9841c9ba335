/*
 * Holds one user's login record as thirteen string fields, each with a plain getter and setter and
 * no other logic, so an instance is filled by calling setters and read back through getters.
 */
package com.dorrevia.kehuhua.bean;

public class LogInfo {

	/**
	 * Every field reads null until its setter runs; no setter checks its argument, so null or
	 * empty strings are stored and returned unchanged.
	 */
	private String F_MONGOID;
	private String loginName;
	/**
	 * pwd is kept as an ordinary String and getPwd returns it as stored, so any code holding this
	 * object can read it.
	 */
	private String pwd;
	private String sessionId;
	private String USERID;
	private String roleNames;
	private String USERNAME;
	private String belongSchId;
	private String belongSchName;
	private String USER_9693;
	private String USER_9695;
	private String USER_PHONE;
	private String USER_5059;

	public String getF_MONGOID() {
		return F_MONGOID;
	}

	/**
	 * The parameter starts lower case but is assigned to the same F_MONGOID field; accessor names
	 * repeat each field's spelling, capitals included.
	 */
	public void setF_MONGOID(String f_MONGOID) {
		this.F_MONGOID = f_MONGOID;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String USERID) {
		this.USERID = USERID;
	}

	public String getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(String roleNames) {
		this.roleNames = roleNames;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String USERNAME) {
		this.USERNAME = USERNAME;
	}

	public String getBelongSchId() {
		return belongSchId;
	}

	public void setBelongSchId(String belongSchId) {
		this.belongSchId = belongSchId;
	}

	public String getBelongSchName() {
		return belongSchName;
	}

	public void setBelongSchName(String belongSchName) {
		this.belongSchName = belongSchName;
	}

	public String getUSER_9693() {
		return USER_9693;
	}

	public void setUSER_9693(String USER_9693) {
		this.USER_9693 = USER_9693;
	}

	public String getUSER_9695() {
		return USER_9695;
	}

	public void setUSER_9695(String USER_9695) {
		this.USER_9695 = USER_9695;
	}

	public String getUSER_PHONE() {
		return USER_PHONE;
	}

	public void setUSER_PHONE(String USER_PHONE) {
		this.USER_PHONE = USER_PHONE;
	}

	public String getUSER_5059() {
		return USER_5059;
	}

	public void setUSER_5059(String USER_5059) {
		this.USER_5059 = USER_5059;
	}
}
