package com.talnora.os.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.control.Controls;
import com.talnora.os.control.EfunAutoIsLogin;
import com.talnora.os.control.SdkManager;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.fragment.BindAccountFragment;
import com.talnora.os.util.EfunHelper;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.talnora.platform.login.comm.execute.EfunThirdAccountBindThirdAccountCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;

/**
 * sdk回调接口实现类 (登录、注册、重置密码、检索密码)
 */
public class SdkListener extends SdkManager {

    /**
     * Compared with Controls.instance().getUserSwitchEnable() in the register callback; only when
     * the two match does a successful registration look up and show a role name. The field is
     * public, static and not final, so any code can change the value it is compared against.
     */
    public static int USERSWITCHENABLE = 1;

    /**
     * Loaded from Efun.db key ADS_ADVERTISERS_NAME only while it is empty, so the first non-empty
     * value read stays cached for the life of this instance. It is passed to login, bind and
     * register commands.
     */
    private String advertisersName;

    /**
     * Cached the same way as advertisersName, from Efun.db key ADS_PARTNER_NAME, and passed along
     * with it to the same commands.
     */
    private String partnerName;

    /**
     * Lower-cased copy of paramLanguage, used only as a prefix for string resource names; for
     * example "EN" becomes "en", and the lookup becomes "en_progress_msg".
     */
    private String language;

    /**
     * The language exactly as Controls returns it; this unmodified form is what each command
     * receives through setLanguage.
     */
    private String paramLanguage;

    /**
     * Starts empty and is overwritten on each repeatSdkRequest only when EfunDynamicUrl returns a
     * bean; if the bean is null, the previous value (or "") is sent to commands.
     */
    private String preferredUrl = "";

    private String sparedUrl = "";

    /**
     * Entry point for every request. The inherited tempContext and tempRequest are set before
     * anything else, so they hold this call's values even when the permission check stops the
     * request from running now.
     */
    @Override
    public void sdkRequest(Context mContext, Request request) {
        // Stored before the permission check, so these fields reflect the latest request even if
        // repeatSdkRequest is not reached in this call.
        tempContext = mContext;
        tempRequest = request;
        // 动态权限
        switch (request.getRequestType()) {
            // The marker is set on every call: 30 for mac login, 31 for mac bind, 0 for everything
            // else. Because the default branch resets it, a value from an earlier request is never
            // carried over into an unrelated one.
            case Request.REQUEST_LOGIN_MAC:
                PageContainer.request_permission_function = 30;
                break;
            case Request.REQUEST_BIND_MAC:
                PageContainer.request_permission_function = 31;
                break;
            default:
                PageContainer.request_permission_function = 0;
                break;
        }
        // these request types do not need the phone/storage permission
        if (request.getRequestType() == Request.REQUEST_ACTIVITY_DESTROY
                || request.getRequestType() == Request.REQUEST_BACK
                || Request.REQUEST_LOGIN_FACEBOOK == request.getRequestType()
                || Request.REQUEST_LOGIN_GOOGLE == request.getRequestType()
                || request.getRequestType() == Request.REQUEST_BIND_FACEBOOK
                || request.getRequestType() == Request.REQUEST_BIND_GOOGLE
                || request.getRequestType() == Request.REQUEST_LOGIN_VK
                || request.getRequestType() == Request.REQUEST_BIND_TWITTER
                || request.getRequestType() == Request.REQUEST_LOGIN_TWITTER
                || request.getRequestType() == Request.REQUEST_BIND_VK) {
            // These request types go straight to the dispatcher. The Activity cast in the
            // permission check below is skipped for them, so their context does not have to be an
            // Activity at this point.
            repeatSdkRequest(mContext, request);
        } else if (PermissionUtil.requestPermissions_PHONE_STORAGE((Activity) mContext, 21)) {
            // Runs only when requestPermissions_PHONE_STORAGE returns true; 21 is passed as its
            // second argument. On false, nothing is dispatched here. The call casts mContext to
            // Activity, so a non-Activity context throws ClassCastException.
            repeatSdkRequest(mContext, request);
        }
    }

    /**
     * Does the real work of a request after the permission step: it refreshes the shared fields
     * and then dispatches on getRequestType. Every command builder below reads those fields, so
     * they are set before the switch, not inside each case.
     */
    @Override
    public void repeatSdkRequest(Context mContext, Request request) {
        // A null bean leaves preferredUrl and sparedUrl as they were, so commands then use the
        // last known URLs, or "" if none was ever loaded.
        UrlBean bean = EfunDynamicUrl.getUrlBean(mContext);
        if (bean != null) {
            preferredUrl = bean.getEfunLoginPreferredUrl();
            sparedUrl = bean.getEfunLoginSpareUrl();
        }

        // Only read when empty. Once non-empty, a later change in Efun.db is not picked up by this
        // instance.
        if (TextUtils.isEmpty(advertisersName)) {
            advertisersName = EfunDatabase.getSimpleString(mContext, "Efun.db",
                    "ADS_ADVERTISERS_NAME");
        }
        if (TextUtils.isEmpty(partnerName)) {
            partnerName = EfunDatabase.getSimpleString(mContext, "Efun.db",
                    "ADS_PARTNER_NAME");
        }
        // getAssignLanguage must not return null, because toLowerCase is called on its result at
        // once. Both forms are kept: the raw one for commands, the lower-case one for resource
        // names.
        paramLanguage = Controls.instance().getAssignLanguage();
        language = paramLanguage.toLowerCase();

        // The meaning of each slot depends on the request type, as the cases below show. The array
        // must hold at least as many entries as a case reads; for example, register reads indexes
        // 0 to 3, so it needs four entries.
        String[] values = request.getContentValues();
        switch (request.getRequestType()) {
            case Request.REQUEST_LOGIN_EFUN:
                // Efun login takes the user name from slot 0 and the password from slot 1.
                String username = values[0]; // 用户名
                String password = values[1]; // 用户密码
                loginWithEfun(mContext, username, password);
                break;
            case Request.REQUEST_LOGIN_MAC:
                // Mac login reads no values; the identifier is the device MAC address from
                // EfunLocalUtil.
                loginWithMac(mContext);
                break;
            case Request.REQUEST_LOGIN_FACEBOOK:
                // Slot 0 is passed on as the third-party token for "fb" login.
                String faceBookUid = values[0];
                loginWithFacebook(mContext, faceBookUid);
                break;
            case Request.REQUEST_LOGIN_GOOGLE:
                String googleUid = values[0];
                loginWithGoolge(mContext, googleUid);
                break;
            case Request.REQUEST_REGISTER:
                username = values[0]; // 用户名
                password = values[1]; // 用户密码
                String cofirmPassword = values[2];// 确认密码
                String email = values[3];// 可以为空字符串
                // The four register values are forwarded as they are; the email slot may hold an
                // empty string.
                register(mContext, username, password, cofirmPassword, email);
                break;
            case Request.REQUEST_RESET_PASSWORD:
                username = values[0]; // 用户名
                String oldPassword = values[1]; // 老密码
                String newPassword = values[2]; // 新密码
                String cofirmNewPassword = values[3]; // 确认新密码
                // Reset reads four slots, but resetPassword does not pass the confirmation value
                // on to the command.
                resetPassword(mContext, username, oldPassword, newPassword, cofirmNewPassword);
                break;
            case Request.REQUEST_RETRIEVE_PASSWORD:
                username = values[0]; // 用户名
                email = values[1]; // 邮箱
                // Retrieve reads the user name from slot 0 and the email from slot 1.
                retrievePassword(mContext, username, email);
                break;
            case Request.REQUEST_BIND_MAC:
                username = values[0]; // 用户名
                password = values[1]; // 用户密码
                cofirmPassword = values[2];// 确认密码
                email = values[3];// 可以为空字符串
                // Binding an account to the device uses platform "mac" and the local MAC address
                // as the third-party id. The four slots follow the same layout as register.
                bindAccount(mContext, "mac", EfunLocalUtil.getLocalMacAddress(mContext), username,
                        password, cofirmPassword, email);
                break;
            case Request.REQUEST_BIND_FACEBOOK:
                // Slot 0 holds the Facebook token, which is passed to thirdPlatformBind as
                // thirdPlateId.
                String token = values[0];
                // When no platform uid is known yet, the stored login type decides what happens.
                // "mac" starts a mac login, "fb" and "efun" show a toast, and any other value is
                // only logged. The stored value must not be null, because switching on a null
                // String throws NullPointerException.
                if (TextUtils.isEmpty(EfunLoginPlatform.plat_uid)) {
                    String loginType = EfunDatabase.getSimpleString(mContext, "Efun.db", "LOGIN_TYPE_KEY");
                    switch (loginType) {
                        case "mac":
                            loginWithMac(mContext);
                            break;
                        case "fb":
                            EfunToast.showL(mContext, "your account doesn't need to be bound.");
                            break;
                        case "efun":
                            EfunToast.showL(mContext, "your account doesn't need to be bound.");
                            EfunLogUtil.logI("无法识别的登录方式");
                            break;
                        default:
                            EfunLogUtil.logI("无法识别的登录方式");
                            break;
                    }
                }
                // plat_uid is read again after the branch above, because loginWithMac may have
                // changed it. The bind is sent only when a uid is present; otherwise the user is
                // told to log in first.
                if (TextUtils.isEmpty(EfunLoginPlatform.plat_uid)) {
                    EfunToast.showL(mContext, "please login first.");
                } else {
                    thirdPlatformBind(mContext, token, "fb", EfunLoginPlatform.plat_uid);
                }
                break;
            case Request.REQUEST_BIND_GOOGLE:
                token = values[0];
                // Unlike the Facebook case, this passes EfunLoginPlatform.plat_uid as it stands,
                // with no emptiness check. The VK and Twitter binds below do the same.
                thirdPlatformBind(mContext, token, "google", EfunLoginPlatform.plat_uid);
                break;
            case Request.REQUEST_BACK:
                // 以结果码1101结束登录流程
                LoginParameters params = new LoginParameters();
                params.setCode("1101");
                // sdkNotifyChange is called with null before the listener runs. The
                // LoginParameters object carries only the code; no other field is set on it.
                sdkNotifyChange(null);
                // The listener is optional here; without one, the back request only triggers
                // sdkNotifyChange.
                if (getEfunLoginListener() != null) {
                    getEfunLoginListener().onFinishLoginProcess(params);
                }
                break;
            case Request.REQUEST_LOGIN_VK:
                ////VK
                String vkUid = values[0];
                // Slot 0 is passed as the VK token for third-party login with type "vk".
                loginWithVK(mContext, vkUid);
                break;
            case Request.REQUEST_LOGIN_TWITTER:
                ////TWITTER
                String twitterUid = values[0];
                // Slot 0 is passed as the Twitter token for third-party login with type "twitter".
                loginWithTwitter(mContext, twitterUid);
                break;
            case Request.REQUEST_BIND_VK:
                ////VK 绑定
                String accessToken = values[0];
                // The VK access token becomes thirdPlateId, and the current platform uid is the
                // account it is bound to.
                thirdPlatformBind(mContext, accessToken, "vk", EfunLoginPlatform.plat_uid);
                break;
            case Request.REQUEST_BIND_TWITTER:
                ////TWITTER 绑定
                String twAccessToken = values[0];
                // Same as the VK bind, with platform string "twitter".
                thirdPlatformBind(mContext, twAccessToken, "twitter", EfunLoginPlatform.plat_uid);
                break;
            // Other request types, including REQUEST_ACTIVITY_DESTROY, do nothing beyond the field
            // refresh above.
            default:
                break;
        }

    }

    /**
     * efun账号
     */
    private void loginWithEfun(Context mContext, String username, String password) {
        // Passes the cached advertiser and partner names, so repeatSdkRequest must have run first
        // to load them.
        efunLogin(mContext, username, password, advertisersName, partnerName);
    }

    /**
     * mac地址登录
     *
     * @param mContext
     */
    private void loginWithMac(Context mContext) {
        // Mac login goes through the shared third-party login path, with the MAC address as id,
        // platform "android" and type "mac". The "mac" type is what sends the reply to the
        // bind-dialog branch in the callback.
        efunThirdPlatformLoginOrReg(mContext, EfunLocalUtil.getLocalMacAddress(mContext),
                advertisersName, partnerName, "android", "mac");
    }

    /**
     * facebook登录
     *
     * @param mContext
     * @param accessToken
     */
    private void loginWithFacebook(Context mContext, String accessToken) {
        // Same third-party path as mac login; only the type string "fb" differs, which selects the
        // non-mac branch and the efunfbid storage key.
        efunThirdPlatformLoginOrReg(mContext, accessToken, advertisersName, partnerName, "android", "fb");
    }

    /**
     * vk登录
     *
     * @param mContext
     * @param accessToken
     */
    private void loginWithVK(Context mContext, String accessToken) {
        // Type "vk" stores the id under efunvkid after a successful login.
        efunThirdPlatformLoginOrReg(mContext, accessToken, advertisersName, partnerName, "android", "vk");
    }

    /**
     * twitter登录
     *
     * @param mContext
     * @param accessToken
     */
    private void loginWithTwitter(Context mContext, String accessToken) {
        // Type "twitter" stores the id under efuntwittterid after a successful login.
        efunThirdPlatformLoginOrReg(mContext, accessToken, advertisersName, partnerName, "android", "twitter");
    }

    /**
     * GOOGLE登录
     *
     * @param mContext
     * @param accessToken
     */
    private void loginWithGoolge(Context mContext, String accessToken) {
        // Type "google" stores the id under efungoogleid after a successful login.
        efunThirdPlatformLoginOrReg(mContext, accessToken, advertisersName, partnerName, "android", "google");
    }

    /**
     * 注册接口
     *
     * @param mContext
     * @param userName
     * @param psw
     * @param qpsw
     * @param email
     */
    private void register(Context mContext, String userName, String psw, String qpsw, String email) {
        // Adds the fixed platform "android" and the cached advertiser and partner names before
        // calling efunRegister.
        efunRegister(mContext, userName, qpsw, email, advertisersName, partnerName, "android");
    }

    /**
     * 重置密码
     *
     * @param mContext
     * @param username
     * @param oldPassword
     * @param newPassword
     * @param confimPassword
     */
    private void resetPassword(Context mContext, String username, String oldPassword,
                               String newPassword, String confimPassword) {
        // Only the user name, old password and new password reach the command; confimPassword is
        // accepted but not used.
        efunResetPassword(mContext, username, oldPassword, newPassword);
    }

    /**
     * 检索密码
     *
     * @param mContext
     * @param username 用户名
     * @param email    邮箱
     */
    private void retrievePassword(Context mContext, String username, String email) {
        // Thin wrapper; the user name is normalised in efunRetrievePassword, not here.
        efunRetrievePassword(mContext, username, email);
    }

    /**
     * 绑定账号
     *
     * @param mContext
     * @param platform
     * @param thirdPlateId
     * @param username
     * @param password
     * @param cofirmPassword
     * @param email
     */
    private void bindAccount(Context mContext, String platform, String thirdPlateId,
                             String username, String password, String cofirmPassword, String email) {
        // Reorders the arguments for efunBindMacOrAccount. platform becomes that method's
        // thirdPlate, and the fixed "android" becomes its platForm.
        efunBindMacOrAccount(mContext, thirdPlateId, username, password, email, platform,
                "android", advertisersName, partnerName);
    }

    /**
     * Always returns null, so callers get no clause text from this listener.
     */
    @Override
    public String sdkClauseContent(Context mContext) {
        return null;
    }

    /**
     * 第三方平台绑定
     *
     * @param mContext
     * @param thirdPlateId --第三方平台用户唯一id，如facebook、google
     * @param thirdPlate   "fb"：facebook、"google":google
     * @param userId       绑定的用户的userId
     */
    public void thirdPlatformBind(final Context mContext, final String thirdPlateId, final String thirdPlate,
                                  String userId) {
        // Binds a third-party identity to the account userId. In the callback, a null reply or an
        // empty code shows the system-error toast. Codes "1000" and "1006" record the
        // "bind_success" tracking event, show the server message and finish the Activity. Any
        // other code only shows the server message. Exceptions in the callback are printed and
        // logged under tag "efun", and never reach the caller.
        EfunThirdAccountBindThirdAccountCmd thirdAccountBindCmd = new EfunThirdAccountBindThirdAccountCmd(
                mContext, userId, thirdPlateId, thirdPlate, advertisersName, partnerName);
        String msg;
        // Progress text is looked up by a language-prefixed name when a language is set, for
        // example "en" gives "en_progress_msg", and by the plain "progress_msg" when it is empty.
        // Every command builder below uses this same selection.
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        thirdAccountBindCmd.setCommandMsg(msg);
        thirdAccountBindCmd.setLanguage(paramLanguage);
        // Both URLs come from the last repeatSdkRequest. A bind started without one runs with the
        // initial "" values.
        thirdAccountBindCmd.setPreferredUrl(preferredUrl);
        thirdAccountBindCmd.setSparedUrl(sparedUrl);
        thirdAccountBindCmd.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                try {
                    String response = efunCommand.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    // TextUtils.isEmpty treats a null code and an empty code alike, so both show
                    // the system-error toast.
                    if (loginParameters == null || TextUtils.isEmpty(loginParameters.getCode())) {
                        showToastSysError(mContext);
                    } else {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode) || "1006".equals(resultCode)) {
                            // 统计 第三方绑定
                            EfunAF.getInstance().addGameTrackingEvent(mContext, "bind_success");
                            Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                            ((Activity) mContext).finish();
                        } else {
                            Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("efun", "third platform login exception:" + e.getMessage());
                }
            }
        });
        // mContext must be an Activity for this cast; both the command and its callback are handed
        // to EfunCommandExecute here.
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, thirdAccountBindCmd);
    }

    /**
     * 绑定账号
     *
     * @param mContext
     * @param thirdPlateId   mac：mac地址 ；fb：facebook
     * @param name           用户名
     * @param password       密码
     * @param email          邮箱
     * @param thirdPlate     第三方平台(“mac”、“fb”、“google”)
     * @param platForm       平台(“android”)
     * @param advertisersName 海外广告商name
     * @param partnerName    海外设备组name
     */
    private void efunBindMacOrAccount(final Context mContext, String thirdPlateId, final String name,
                                      final String password, String email, final String thirdPlate, String platForm,
                                      String advertisersName, String partnerName) {
        // Both the third-party id and the account name go through EfunHelper.getUserName before
        // they are sent. On code "1000", the callback records "bind_success", stores the raw name
        // and password encrypted under LOGIN_USERNAME and LOGIN_PASSWORD, and calls
        // sdkNotifyChange. The server message is shown as a long toast for every reply that has a
        // code, whether it succeeded or not.
        EfunBindCmd efunCommon = new EfunBindCmd(mContext, EfunHelper.getUserName(mContext, thirdPlateId),
                EfunHelper.getUserName(mContext, name), password, email, thirdPlate, platForm,
                advertisersName, partnerName);
        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(paramLanguage);
        efunCommon.setPreferredUrl(preferredUrl);
        efunCommon.setSparedUrl(sparedUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    if (loginParameters == null || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                    } else {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            // 统计 绑定efun账号
                            EfunAF.getInstance().addGameTrackingEvent(mContext, "bind_success");
                            // The stored credentials are the values the user typed, encrypted with
                            // EfunCipher; they are not the normalised name that was sent to the
                            // server.
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME",
                                    EfunCipher.encryptEfunData(name));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD",
                                    EfunCipher.encryptEfunData(password));
                            sdkNotifyChange(resultCode);
                        }
                        // Runs outside the "1000" check, so a failed bind also shows the server's
                        // message, here with LENGTH_LONG.
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * 修改密码
     *
     * @param mContext
     * @param userName
     * @param password
     * @param newPassword
     */
    private void efunResetPassword(final Context mContext, String userName, String password,
                                   String newPassword) {
        // Changes the password of the normalised user name. Only code "1000" calls
        // sdkNotifyChange; the server message is shown for any reply that has a code.
        EfunChangePasswordCmd efunCommon = new EfunChangePasswordCmd(mContext,
                EfunHelper.getUserName(mContext, userName), password, newPassword);
        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(paramLanguage);
        efunCommon.setPreferredUrl(preferredUrl);
        efunCommon.setSparedUrl(sparedUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    if (loginParameters == null || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                    } else {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        // No login state is changed on success; only sdkNotifyChange is told about
                        // the result code.
                        if ("1000".equals(resultCode)) {
                            sdkNotifyChange(resultCode);
                        }
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * efun登录接口
     *
     * @param mContext
     * @param userName          用户名
     * @param password          密码
     * @param advertisersName   海外广告商name
     * @param partnerName       海外设备组name
     */
    private void efunLogin(final Context mContext, final String userName, final String password,
                           String advertisersName, String partnerName) {
        // Account login. On code "1000", the callback stores the credentials encrypted, sets
        // LOGIN_TYPE_KEY to "efun", saves the plain user name through EfunHelper and then runs
        // LoginSucessProccessor. Any other code only shows the server message.
        EfunUserLoginCmd efunCommon = new EfunUserLoginCmd(mContext,
                EfunHelper.getUserName(mContext, userName), password, advertisersName, partnerName);
        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(paramLanguage);
        efunCommon.setPreferredUrl(preferredUrl);
        efunCommon.setSparedUrl(sparedUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    // Null reply, null code and empty code are all treated as a system error
                    // before resultCode is used.
                    if (loginParameters == null || loginParameters.getCode() == null
                            || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                    } else {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME",
                                    EfunCipher.encryptEfunData(userName));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD",
                                    EfunCipher.encryptEfunData(password));
                            // Written before LoginSucessProccessor, which writes the same key
                            // again with the platFormName passed in, here also "efun".
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY", "efun");
                            // save userName
                            EfunHelper.saveUserName(mContext, userName);
                            // The original userName is passed, and LoginSucessProccessor
                            // normalises it itself for plat_userName.
                            LoginSucessProccessor(loginParameters, resultCode, mContext, userName, "efun");
                        } else {
                            Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * Common finish for a successful login. It records the login type, puts uid, normalised user
     * name, timestamp, sign and type into EfunLoginPlatform, clears the logout flag, calls the
     * listener and last calls sdkNotifyChange. setLoginParams runs before the listener, so the
     * listener already sees the new platform data; a missing listener is only logged.
     */
    private void LoginSucessProccessor(LoginParameters loginParameters, String resultCode, Context mContext,
                                       String thirdPlateIdOrEfunAccount, String platFormName) {
        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY", platFormName);
        String plat_userName = EfunHelper.getUserName(mContext,
                thirdPlateIdOrEfunAccount);
        // Timestamp and uid are turned into strings by joining them to "", so they become text
        // whatever their numeric type.
        String plat_timeStamp = "" + loginParameters.getTimestamp();
        String plat_sign = loginParameters.getSign();
        String plat_loginType = platFormName;
        String plat_uid = "" + loginParameters.getUserId();
        EfunLoginPlatform
                .getInstance()
                .setLoginParams(plat_uid, plat_userName,
                        plat_timeStamp, plat_sign,
                        plat_loginType);
        EfunAutoIsLogin.getInstance().setLogout(false);
        if (getEfunLoginListener() != null) {
            getEfunLoginListener().onFinishLoginProcess(loginParameters);
        } else {
            EfunLogUtil.logE("efun登录回调函数为空");
        }
        // Called after the listener, with the server's result code.
        sdkNotifyChange(resultCode);
    }

    /**
     * 第三方平台账号登录或注册接口(mac地址登录或facebook登录)
     *
     * @param mContext
     * @param thirdPlateId      mac：mac地址 ；fb：facebook
     * @param advertisersName   广告商name
     * @param partnerName       海外设备组name
     * @param thirdPlate        "mac"：该Mac地址登录；"fb"：该fb账号登录
     */
    private void efunThirdPlatformLoginOrReg(final Context mContext, final String thirdPlateId,
                                             String advertisersName, String partnerName, String platForm, final String thirdPlate) {
        // Shared login-or-register for "mac" and the social platforms. The app business ids stored
        // under EFUN_APP_BUSINESS_IDS travel with every request. The callback splits on
        // thirdPlate: "mac" replies may go through a one-time bind prompt or straight to the bind
        // page, while the others store the platform id and finish the login inline.
        String apps = EfunDatabase.getSimpleString(mContext, "Efun.db",
                "EFUN_APP_BUSINESS_IDS");
        EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(mContext,
                thirdPlateId, advertisersName, partnerName, platForm, thirdPlate, apps);
        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(paramLanguage);
        efunCommon.setPreferredUrl(preferredUrl);
        efunCommon.setSparedUrl(sparedUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    // mac登录
                    if (thirdPlate.equals("mac")) {
                        if (loginParameters == null || loginParameters.getCode() == null
                                || "".equals(loginParameters.getCode())) {
                            showToastSysError(mContext);
                        } else {
                            String resultCode = loginParameters.getCode();
                            String resultMessage = loginParameters.getMessage();
                            // The prompt is offered only when Controls status is 1 and the
                            // shown_bind_dialog flag in Efun.db is false. Otherwise the login
                            // completes at once through LoginSucessProccessor.
                            if ("1000".equals(resultCode) || "1006".equals(resultCode)) {
                                boolean hasShownDialog = EfunDatabase.getSimpleBoolean(mContext, "Efun.db",
                                        "shown_bind_dialog");
                                if (Controls.instance().getStatus() == 1 && !hasShownDialog) {
                                    // These three labels are looked up only by language-prefixed
                                    // names, for example "en_button_mac" when language is "en".
                                    String playnow = EfunResourceUtil
                                            .findStringByName(mContext, language + "_button_mac");
                                    String button_bind_mac_btn = EfunResourceUtil.findStringByName(mContext, language
                                            + "_button_bind_mac_btn");
                                    String toast_bind_account = EfunResourceUtil.findStringByName(mContext, language
                                            + "_toast_bind_account");
                                    AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
                                    // With cancel disabled, the dialog can only be closed through
                                    // one of its two buttons, so one of the two paths below always
                                    // runs.
                                    ab.setCancelable(false);
                                    ab.setMessage(toast_bind_account);
                                    // The neutral button closes the dialog and then completes the
                                    // login with the reply captured by this callback.
                                    ab.setNeutralButton(playnow, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                            paramDialogInterface.dismiss();
                                            LoginSucessProccessor(loginParameters, resultCode, mContext, thirdPlateId, thirdPlate);
                                        }

                                    })
                                            .setPositiveButton(button_bind_mac_btn,
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                                            paramDialogInterface.dismiss();
                                                            // The positive button does not complete the login
                                                            // here. It sets the mac-login-back flag in Controls
                                                            // and opens BindAccountFragment with tag "BIND", so
                                                            // mContext must be a PageContainer.
                                                            Controls.instance().setMacLoginBackLogin(true);
                                                            // to bind account
                                                            ((PageContainer) mContext).addFragment(new BindAccountFragment
                                                                    (), "BIND");
                                                        }
                                                    });
                                    ab.create().show();
                                    // The flag is saved right after the dialog is shown, before
                                    // any button is pressed. This keeps the prompt from appearing
                                    // again while that stored value remains true.
                                    EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                            "shown_bind_dialog", true);
                                } else {
                                    LoginSucessProccessor(loginParameters, resultCode, mContext, thirdPlateId, thirdPlate);
                                }
                            } else if ("1010".equals(resultCode)) {
                                Controls.instance().setMacLoginBackLogin(true);
                                // to bind account
                                ((PageContainer) mContext).addFragment(new BindAccountFragment(), "BIND");
                            } else {
                                Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (loginParameters == null || loginParameters.getCode() == null
                                || "".equals(loginParameters.getCode())) {
                            showToastSysError(mContext);
                        } else {
                            String resultCode = loginParameters.getCode();
                            String resultMessage = loginParameters.getMessage();
                            // For the social types, codes "1000" and "1006" take the success path.
                            // It repeats the LoginSucessProccessor steps inline and also stores
                            // the platform id under a per-platform key.
                            if ("1000".equals(resultCode) || "1006".equals(resultCode)) {
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY", thirdPlate);
                                String plat_userName = EfunHelper.getUserName(
                                        mContext, thirdPlateId);
                                String plat_timeStamp = "" + loginParameters.getTimestamp();
                                String plat_sign = loginParameters.getSign();
                                // Starts empty and stays "" if thirdPlate is none of fb, google,
                                // vk or twitter; no platform id is stored in that case.
                                String plat_loginType = "";
                                if (thirdPlate.equals("fb")) {
                                    plat_loginType = "fb";
                                    // The raw token or id is stored unencrypted, for example under
                                    // efunfbid for type "fb".
                                    EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                            "efunfbid", thirdPlateId);
                                } else if (thirdPlate.equals("google")) {
                                    plat_loginType = "google";
                                    EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                            "efungoogleid", thirdPlateId);
                                } else if (thirdPlate.equals("vk")) {
                                    plat_loginType = "vk";
                                    EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                            "efunvkid", thirdPlateId);
                                } else if (thirdPlate.equals("twitter")) {
                                    plat_loginType = "twitter";
                                    EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                            "efuntwitterid", thirdPlateId);
                                }
                                String plat_uid = "" + loginParameters.getUserId();
                                EfunLoginPlatform.getInstance()
                                        .setLoginParams(plat_uid,
                                                plat_userName,
                                                plat_timeStamp,
                                                plat_sign,
                                                plat_loginType);
                                // Clearing the logout flag before the listener runs lets the
                                // listener see a logged-in state.
                                EfunAutoIsLogin.getInstance().setLogout(false);
                                if (getEfunLoginListener() != null) {
                                    getEfunLoginListener().onFinishLoginProcess(loginParameters);
                                } else {
                                    EfunLogUtil.logE("efun登录回调函数为空");
                                }
                                // Called after the listener with the server code, in the same
                                // order as LoginSucessProccessor.
                                sdkNotifyChange(resultCode);
                            } else {
                                Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * Sends the same login-or-register command as the mac path, but its callback handles only
     * thirdPlate "mac". On "1000" or "1006", it sets the platform data and calls the listener
     * directly, without sdkNotifyChange and without the bind prompt. Any other code shows the
     * system-error toast, and a null reply or empty code shows nothing.
     */
    private void macLoginToBind(final Context mContext, final String thirdPlateId,
                                String advertisersName, String partnerName, String platForm, final String thirdPlate) {
        String apps = EfunDatabase.getSimpleString(mContext, "Efun.db",
                "EFUN_APP_BUSINESS_IDS");
        EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(mContext,
                thirdPlateId, advertisersName, partnerName, platForm, thirdPlate, apps);
        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(paramLanguage);
        efunCommon.setPreferredUrl(preferredUrl);
        efunCommon.setSparedUrl(sparedUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    if (thirdPlate.equals("mac")) {
                        if (loginParameters != null && loginParameters.getCode() != null
                                && !"".equals(loginParameters.getCode())) {
                            String resultCode = loginParameters.getCode();
                            String resultMessage = loginParameters.getMessage();
                            if ("1000".equals(resultCode) || "1006".equals(resultCode)) {
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY", thirdPlate);
                                String plat_userName = EfunHelper.getUserName(
                                        mContext, thirdPlateId);
                                String plat_timeStamp = "" + loginParameters.getTimestamp();
                                String plat_sign = loginParameters.getSign();
                                String plat_loginType = "mac";
                                String plat_uid = "" + loginParameters.getUserId();
                                EfunLoginPlatform
                                        .getInstance()
                                        .setLoginParams(plat_uid,
                                                plat_userName,
                                                plat_timeStamp,
                                                plat_sign,
                                                plat_loginType);
                                EfunAutoIsLogin.getInstance().setLogout(false);
                                // getEfunLoginListener is used directly here. A null listener
                                // would throw, and the catch block below would only print the
                                // exception.
                                getEfunLoginListener().onFinishLoginProcess(loginParameters);
                            } else {
                                showToastSysError(mContext);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * 检索密码接口
     *
     * @param mContext
     * @param userName
     * @param email
     */
    private void efunRetrievePassword(final Context mContext, String userName, String email) {
        // Password retrieval for the normalised user name and email. Code "1000" calls
        // sdkNotifyChange, and the server message is shown for any reply that has a code.
        EfunForgetPasswordCmd efunCommon = new EfunForgetPasswordCmd(mContext,
                EfunHelper.getUserName(mContext, userName), email);
        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(paramLanguage);
        efunCommon.setPreferredUrl(preferredUrl);
        efunCommon.setSparedUrl(sparedUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    if (loginParameters == null || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                    } else {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            // Success changes no stored data; it only notifies through
                            // sdkNotifyChange.
                            sdkNotifyChange(resultCode);
                        }
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * efun注册接口
     *
     * @param mContext
     * @param userName        账户
     * @param password        密码
     * @param email           邮箱地址 (可以为空)
     * @param advertisersName 广告商name
     * @param partnerName       海外设备组id
     * @param platForm          平台类型（"android"）
     */
    private void efunRegister(final Context mContext, final String userName, String password,
                              String email, String advertisersName, String partnerName, String platForm) {
        // The command is sent userName as given. Only plat_userName in the success path goes
        // through EfunHelper.getUserName. On code "1000", registration also logs the user in: it
        // may show a role name, stores type "efun", fills EfunLoginPlatform, clears the logout
        // flag, calls the listener and then sdkNotifyChange.
        EfunUserRegisterCmd efunCommon = new EfunUserRegisterCmd(mContext, userName, password,
                email, advertisersName, partnerName, platForm);
        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        efunCommon.setCommandMsg(msg);
        efunCommon.setLanguage(paramLanguage);
        efunCommon.setPreferredUrl(preferredUrl);
        efunCommon.setSparedUrl(sparedUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @SuppressWarnings("static-access")
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    if (loginParameters == null || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                    } else {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {

                            // 角色名称显示
                            if (USERSWITCHENABLE == Controls.instance().getUserSwitchEnable()) {
                                String roleName = EfunLoginPlatform.getInstance().getShowRole(mContext,
                                        "" + loginParameters.getUserId());
                                if (!TextUtils.isEmpty(roleName)) {
                                    EfunLoginPlatform.getInstance().setRoleName(roleName);
                                    EfunLoginPlatform.getInstance().showRoleView(mContext);
                                }
                            }

                            // Registration stores only the login type, not the encrypted
                            // credentials that efunLogin saves.
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY", "efun");
                            String plat_userName = EfunHelper.getUserName(
                                    mContext, userName);
                            String plat_timeStamp = "" + loginParameters.getTimestamp();
                            String plat_sign = loginParameters.getSign();
                            String plat_loginType = "efun";
                            String plat_uid     = "" + loginParameters.getUserId();

                            EfunLoginPlatform
                                    .getInstance()
                                    .setLoginParams(plat_uid, plat_userName,
                                            plat_timeStamp,
                                            plat_sign,
                                            plat_loginType);
                            EfunAutoIsLogin.getInstance().setLogout(false);
                            // Called without a null check, so a null listener would end in the
                            // catch block below before sdkNotifyChange runs.
                            getEfunLoginListener().onFinishLoginProcess(loginParameters);

                            sdkNotifyChange(resultCode);
                        } else {
                            Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * Shown whenever a reply cannot be parsed or has no code. The text is looked up by a
     * language-prefixed name when a language is set, for example "en_notify_internet_time_out",
     * and by "notify_internet_time_out" otherwise.
     */
    private void showToastSysError(Context mContext) {
        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_notify_internet_time_out");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "notify_internet_time_out");
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 单个解密
     */
    String decryptEfunData(String str) {
        // A null or empty input returns "" without calling EfunCipher, so callers never get null
        // back.
        return TextUtils.isEmpty(str) ? "" : EfunCipher.decryptEfunData(str);
    }

    /**
     * 字符串数组批量解密
     */
    String[] decryptEfunData(String[] str) {
        // Returns a new array of the same length, each entry decrypted by the single-value method;
        // for example {"", x} becomes {"", decrypted x}. str itself must not be null, because its
        // length is read first.
        String[] efunDesDatas = new String[str.length];
        for (int i = 0; i < str.length; i++) {
            efunDesDatas[i] = decryptEfunData(str[i]);
        }
        return efunDesDatas;
    }


}
