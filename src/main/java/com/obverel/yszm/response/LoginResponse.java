package com.obverel.yszm.response;

/**
 * What login and changeCompany answer: the user's ids, session and the company logged in to.
 * LoginActivity and CompanyListActivity store every field in the prefs.
 */
public class LoginResponse {
    private String userId;
    private String sessionId;
    private String phonenumber;
    /**
     * "1" is 女, anything else 男.
     */
    private String sex;
    private String userName;
    private String loginName;
    private String password;
    private String loginUnicodeId;
    private String companyName;
    private String companyId;
    private String nickName;
    private PerfectInfo perfectInfo;

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getSex() {
        return sex;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public String getLoginUnicodeId() {
        return loginUnicodeId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Never null: a reply without it reads as 0 and 0.
     */
    public PerfectInfo getPerfectInfo() {
        return perfectInfo == null ? new PerfectInfo() : perfectInfo;
    }
}
