/*
 * Groups the parts of one login reply into a mutable object: an int error code with its message,
 * the LogInfo user record, a button string, an unread count kept as text, one map of hour info and
 * three lists of string-keyed maps. Each accessor only reads or replaces its field; nothing is
 * derived, checked or copied.
 */
package com.dorrevia.kehuhua.bean;

import java.util.List;
import java.util.Map;

public class LoginError1 {

    private Map<String, Object> hourInfo;
    private String errorMsg;
    private LogInfo loginInfo;
    private String buttons;
    /**
     * error is a primitive int, so it reads 0 until set, while every other field reads null.
     */
    private int error;
    private String notMsgCount;
    /**
     * roleFollowList maps hold String values only, whereas menuList and homePageList maps hold
     * Object values, so their readers must cast each entry.
     */
    private List<Map<String, String>> roleFollowList;
    private List<Map<String, Object>> menuList;
    private List<Map<String, Object>> homePageList;

    public Map<String, Object> getHourInfo() {
        return hourInfo;
    }

    public void setHourInfo(Map<String, Object> hourInfo) {
        this.hourInfo = hourInfo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<Map<String, String>> getRoleFollowList() {
        return roleFollowList;
    }

    public void setRoleFollowList(List<Map<String, String>> roleFollowList) {
        this.roleFollowList = roleFollowList;
    }

    public List<Map<String, Object>> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<Map<String, Object>> menuList) {
        this.menuList = menuList;
    }

    public LogInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Stores the given reference itself, so later changes made to that LogInfo are seen through
     * getLoginInfo.
     */
    public void setLoginInfo(LogInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getButtons() {
        return buttons;
    }

    public void setButtons(String buttons) {
        this.buttons = buttons;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getNotMsgCount() {
        return notMsgCount;
    }

    public void setNotMsgCount(String notMsgCount) {
        this.notMsgCount = notMsgCount;
    }

    public List<Map<String, Object>> getHomePageList() {
        return homePageList;
    }

    public void setHomePageList(List<Map<String, Object>> homePageList) {
        this.homePageList = homePageList;
    }
}
