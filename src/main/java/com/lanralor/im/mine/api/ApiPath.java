/*
 * Holds the relative endpoint paths that the request classes in this package return from getApi().
 * Login, password and security-code calls sit under /auth, and profile, blacklist, sign-in,
 * translation and settings calls sit under /biz.
 */
package com.lanralor.im.mine.api;

public final class ApiPath {

    /**
     * Unlike the constants further down, these fields are public static but not final, so an
     * assignment anywhere in the program changes what every later getApi() call returns.
     */
    public  static String logout ="/auth/account/outLogin";
    public  static String blackList ="/biz/friend/friendBlackList";

    public  static String updatePwd ="/auth/user/resetPassword";

    public static String updateNickname ="/biz/user/updateNickname";

    public static String updateUserName ="/biz/user/updateUserName";

    public static String updateAvatar ="/biz/user/updateAvatar";


    public static String setShowOffLineStatus ="/biz/user/setShowOffLineStatus";

    /**
     * The sign-in paths share the /biz/signInRecord prefix. signInGetInfo, signInGetPointRecords
     * and signInConfig back SignInGetInfoApi, SignInGetPointRecordApi and SignInConfigApi.
     */
    public static String   signInToday = "/biz/signInRecord/sign";
    public static String  signInGetInfo = "/biz/signInRecord/sigInInfo";
    public static String   signInGetRecords = "/biz/signInRecord/getMonthSignInRecord";

    public static String  signInGetPointRecords = "/biz/signInRecord/getMonthPointsDetails";
    public static String  signInConfig ="/biz/signInRecord/signConfig";


    public static String updateSystemSetting = "/biz/system/setSystemSet";

    /**
     * The four translate paths serve the CharacterAccount request classes that bind, read, unbind
     * and register a translation account.
     */
    public static String characterAccountBind = "/biz/translate/binding";

    public static String characterAccountGetInfo = "/biz/translate/account/info";

    public static String characterAccountUnBind = "/biz/translate/unbinding";

    public static String  characterAccountRegister = "/biz/translate/register";

    public static String  accountClose = "/auth/account/accountClose";



    /**
     * 删除安全码
     */
    public static final String closeSecurityCode = "/auth/user/security/closeSecurityCode";

    /**
     * 修改安全码
     */
    public static final String updateSecurityCode = "/auth/user/security/updateSecurityCode";

    /**
     * 添加安全码
     */
    public static final String saveSecurityCode = "/auth/user/security/saveSecurityCode";

    /**
     * 查询是否设置过支付密码
     */
    public static final String hasPayPassword = "/biz/user/hasPayPassword";


    /**
     * 添加或编辑翻译配置
     */
    public static final String userTranslateDefault = "/biz/userTranslateDefault/upload";


    /**
     * 根据用户id获取翻译配置
     */
    public static final String getUserTranslateDefault = "/biz/userTranslateDefault";
}
