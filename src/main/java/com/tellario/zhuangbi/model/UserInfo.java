/*
 * A user's profile and account state, with derived checks on top of plain fields. Sex and
 * right-status codes drive isBoy, isGirl, isSexUnknown and haveGirlRight; roles drive isAdmin;
 * being logged in needs both the isLogin flag and a positive userId.
 */
package com.tellario.zhuangbi.model;

import com.tellario.zhuangbi.utils.StringUtil;

public class UserInfo {

    /**
     * Stored sex codes; isBoy and isGirl match them ignoring case.
     */
    public static final String SEX_MALE = "M";
    public static final String SEX_FEMALE = "F";
    public static final String THIRD_TYPE_SDID = "SDID";
    /**
     * Right-status codes; haveGirlRight accepts P or R.
     */
    public static final String RIGHT_N = "N";
    public static final String RIGHT_F = "F";
    public static final String RIGHT_P = "P";
    public static final String RIGHT_R = "R";

    private static final long serialVersionUID = 4225619017058145167L;

    /**
     * Public and settable; isLogin treats zero or a negative value as not logged in.
     */
    public int userId;

    private String nickName;

    private String sex;

    private String thirdType;

    private String rightStatus;

    private boolean newUser;

    private String headImageSign;

    private int level;

    /**
     * hasPassword is an int, not a boolean; no method here interprets its values.
     */
    private int hasPassword;

    private int banPostTime;

    private int loginTime;

    /**
     * Starts empty rather than null, and getSPSSID passes it through StringUtil.makeSafe as well.
     */
    public String SPSSID = "";

    private String[] tags;

    private String[] roles;

    /**
     * Raw flag from setLogin; read it through isLogin(), which also checks userId.
     */
    private boolean isLogin;

    private boolean isSDIDUsed;

    private int talent;
    private String coverImageSign;  //封面图
    private int birthYear;         //生日年
    private int birthMonth;        //生日月
    private int birthDay;          //生日日
    /**
     * Stored separately from birthYear, birthMonth and birthDay; nothing here keeps them in step.
     */
    private int birth;              //生日
    private String phoneNum;         //电话号码
    private String email;           //邮箱

    /**
     * Compares getSex() with M ignoring case, so both M and m count as male.
     */
    public boolean isBoy() {
        return StringUtil.equalsIgnoreCase(getSex(), SEX_MALE);
    }

    public boolean isGirl() {
        return StringUtil.equalsIgnoreCase(getSex(), SEX_FEMALE);
    }

    /***
     * false   男  女
     * true    未知
     */
    public boolean isSexUnknown() {
        // True for any sex that is neither M nor F in any case, e.g. X.
        if (!isBoy() && !isGirl()) {
            return true;
        }
        return false;
    }

    /**
     * Scans the roles and stops at the first mis or admin, ignoring case; a null or empty roles
     * array means no admin.
     */
    public boolean isAdmin() {
        if (roles != null) {
            for (String role : roles) {
                if ("mis".equalsIgnoreCase(role) || "admin".equalsIgnoreCase(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Unlike the other string getters, sex is passed through StringUtil.makeSafe before it is
     * returned.
     */
    public String getSex() {
        return StringUtil.makeSafe(sex);
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSPSSID() {
        return StringUtil.makeSafe(SPSSID);
    }

    public void setSPSSID(String sPSSID) {
        SPSSID = sPSSID;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getHeadImageSign() {
        return headImageSign;
    }

    public void setHeadImageSign(String headImageSign) {
        this.headImageSign = headImageSign;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String[] getRoles() {
        return roles;
    }

    public void setRoles(String[] roles) {
        this.roles = roles;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public int getBanPostTime() {
        return banPostTime;
    }

    public void setBanPostTime(int banPostTime) {
        this.banPostTime = banPostTime;
    }

    public String getRightStatus() {
        return rightStatus;
    }

    public void setRightStatus(String rightStatus) {
        this.rightStatus = rightStatus;
    }

    /**
     * Girls always have the right; otherwise rightStatus must be exactly P or R, so N, F,
     * lowercase p or null give false unless isGirl is true.
     */
    public boolean haveGirlRight() {
        return isGirl() || RIGHT_P.equals(rightStatus) || RIGHT_R.equals(rightStatus);
    }

    /**
     * Both parts are needed: setLogin(true) with userId 0 still returns false, as does userId 42
     * with the flag off.
     */
    public boolean isLogin() {
        return isLogin && userId > 0;
    }

    public boolean isSdidUsed() {
        return isSDIDUsed;
    }

    public void setSdidUsed(boolean isSDIDUsed) {
        this.isSDIDUsed = isSDIDUsed;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public int getTalent() {
        return talent;
    }

    public void setTalent(int talent) {
        this.talent = talent;
    }

    /**
     * Any positive talent counts, so 1 is a talent and 0 or -1 is not.
     */
    public boolean isTalent() {
        return talent > 0;
    }

    /**
     * True once tags holds at least one entry; null or an empty array gives false.
     */
    public boolean isAnswerCommplete() {
        return tags != null && tags.length > 0;
    }


    public String getCoverImageSign() {
        return coverImageSign;
    }

    public void setCoverImageSign(String coverImageSign) {
        this.coverImageSign = coverImageSign;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public int getBirth() {
        return birth;
    }

    public void setBirth(int birth) {
        this.birth = birth;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
