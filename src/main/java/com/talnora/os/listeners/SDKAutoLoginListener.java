/*
 * Carries out SdkManager login requests. sdkRequest reloads configuration through initField, then
 * by request type calls efunLogin with a user name and password, or efunThirdPlatformLoginOrReg
 * with the device MAC address or a third-party id. Each path builds a command with URLs, language,
 * game code and a progress message, and runs it asynchronously. Its callback parses the server
 * response into LoginParameters. On the accepted codes it stores the login type and ids in
 * Efun.db, passes the login parameters to EfunLoginPlatform, clears the logout flag, calls the
 * shared login listener and then sdkNotifyChange. Otherwise it shows a toast and usually reopens
 * PageContainer.
 */
package com.talnora.os.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.control.Controls;
import com.talnora.os.control.EfunAutoIsLogin;
import com.talnora.os.control.SdkManager;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.util.EfunHelper;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;

import java.util.Timer;

/**
 * sdk自动登陆监听器
 */
public class SDKAutoLoginListener extends SdkManager {
    //开关
    public static int USERSWITCHENABLE = 1;
    /**
     * These fields are refilled by initField on every sdkRequest and read when the commands are
     * built.
     */
    private String gameCode;//游戏标识码
    private String advertisersName;//广告方名称
    private String partnerName;//广告平台名
    private String sparedUrl;//备用url
    private String preferredUrl;//首选url
    private String assignLanguage;//指定语言
    private String gameShortName;//游戏名
    private String language;
    public static String plat_userName;
    public static String plat_timeStamp;
    public static String plat_sign;
    public static String plat_loginType;
    private Timer timer;
    private Handler handler;
    private String appPlatFrom;


    /**
     * 初始化变量
     */
    void initField(Context mContext) {
        gameCode = EfunResConfiguration.getGameCode(mContext);
        // The short game name is simply the game code.
        gameShortName = gameCode;
        advertisersName = EfunDatabase.getSimpleString(mContext, "Efun.db", "ADS_ADVERTISERS_NAME");
        partnerName = EfunDatabase.getSimpleString(mContext, "Efun.db", "ADS_PARTNER_NAME");

        // The lower-cased form is used as a resource-name prefix: a language "xx" looks up strings
        // such as "xx_progress_msg". assignLanguage keeps the original case for the command.
        language = Controls.instance().getAssignLanguage().toLowerCase();
        assignLanguage = Controls.instance().getAssignLanguage();

        String playnew = EfunResourceUtil.findStringByName(mContext, language + "_button_mac");
        Log.i("playnew", "playnew:" + playnew);

        UrlBean urls = EfunDynamicUrl.getUrlBean(mContext);
        // If no UrlBean is available, both URLs keep whatever values they had from earlier calls,
        // or null on the first call.
        if (urls != null) {
            preferredUrl = urls.getEfunLoginPreferredUrl();
            sparedUrl = urls.getEfunLoginSpareUrl();
        }

    }

    /**
     * 调用efun平台登录任务<br/>
     *
     * @param mContext 上下文
     * @param userName efun上的用户名
     * @param password efun上的密码
     */
    private void efunLogin(final Activity mContext,
                           final String userName, final String password,
                           final String advertisersName, final String partnerName) {

        final EfunUserLoginCmd efunCommon = new EfunUserLoginCmd(mContext, userName, password, advertisersName, partnerName);
        String msg;
        // Picks the language-specific progress text when a language is set, and otherwise falls
        // back to the unprefixed "progress_msg" key.
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        efunCommon.setCommandMsg(msg);
        efunCommon.setPreferredUrl(preferredUrl);
        efunCommon.setSparedUrl(sparedUrl);
        efunCommon.setLanguage(assignLanguage);
        efunCommon.setGameCode(gameCode);
        // Cancelling the progress dialog finishes the host Activity.
        efunCommon.setCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mContext.finish();
            }
        });
        efunCommon.setGameShortName(gameShortName);
        efunCommon.setAppPlatform(appPlatFrom);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();//服务器返回的参数
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    // A missing or empty code counts as a failed parse: the error toast is shown
                    // and PageContainer reopened, without finishing the Activity first.
                    if (loginParameters == null || loginParameters.getCode() == null || "".equals(loginParameters.getCode())) {
                        //登录解析异常
                        showToastSysError(mContext);
                        startPageContainerActivity(mContext);
                        return;
                    }
                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();
                    // The Activity is finished before the code is checked, so it closes on both
                    // success and failure; failure then reopens PageContainer.
                    mContext.finish();
                    if ("1000".equals(resultCode)) {

                        // Name and password are stored encrypted through EfunCipher, and
                        // LOGIN_TYPE_KEY records "efun" as the method used.
                        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(userName));
                        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(password));
                        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY", "efun");
                        EfunHelper.saveUserName(mContext, userName);


                        String plat_userName = EfunHelper.getUserName(mContext, userName);
                        // Numeric values become strings by concatenation, for example a timestamp
                        // 123 becomes "123".
                        String plat_timeStamp = loginParameters.getTimestamp() + "";
                        String plat_sign = loginParameters.getSign();
                        String plat_loginType = "efun";//efun用户名登陆传efun
                        String plat_uid = loginParameters.getUserId() + "";

                        // Login parameters and the logout flag are set before the listener and
                        // sdkNotifyChange run, so both run after the platform state is updated.
                        EfunLoginPlatform.getInstance().setLoginParams(plat_uid, plat_userName, plat_timeStamp, plat_sign,
                                plat_loginType);
                        EfunAutoIsLogin.getInstance().setLogout(false);
                        getEfunLoginListener().onFinishLoginProcess(loginParameters);
                        //登录成功 回调游戏SDK
                        sdkNotifyChange(resultCode);

                    } else {
                        Toast.makeText(mContext, resultMessage,
                                Toast.LENGTH_SHORT).show();
                        startPageContainerActivity(mContext);
                    }
                } catch (Exception e) {
                    // Any exception thrown in parsing, storage or the listener ends in
                    // PageContainer being reopened.
                    e.printStackTrace();
                    startPageContainerActivity(mContext);
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * efun第三方登录(或注册)<br/>
     */
    private void efunThirdPlatformLoginOrReg(final Activity mContext, final String thirdPlateId,
                                             final String advertisersName, final String partnerName,
                                             final String platForm, final String thirdPlate) {
        EfunLogUtil.logI("thirdPlateId=" + thirdPlateId + " , thirdPlate= " + thirdPlate);

        // The stored app business ids are sent along with the third-party command.
        String apps = EfunDatabase.getSimpleString(mContext,
                "Efun.db", "EFUN_APP_BUSINESS_IDS");

        final EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(
                mContext, thirdPlateId, advertisersName, partnerName,
                platForm, thirdPlate, apps);

        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language
                    + "_progress_msg");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
        }
        efunCommon.setCommandMsg(msg);
        efunCommon.setPreferredUrl(preferredUrl);
        efunCommon.setSparedUrl(sparedUrl);
        efunCommon.setLanguage(assignLanguage);
        efunCommon.setGameCode(gameCode);
        // The dialog is cancelable here, and cancelling it finishes the Activity.
        efunCommon.setCancelable(true);
        efunCommon.setCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mContext.finish();
            }
        });
        efunCommon.setGameShortName(gameShortName);
        efunCommon.setAppPlatform(appPlatFrom);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
                    // MAC logins use their own handling: a bind prompt, code 1010 and different
                    // failure steps. All other platforms share the branch further below.
                    if (thirdPlate.equals("mac")) {
                        if (loginParameters == null || loginParameters.getCode() == null || "".equals(loginParameters.getCode())) {
                            showToastSysError(mContext);
                            mContext.finish();
                            return;
                        }

                        String resultCode = loginParameters.getCode();

                        // Codes 1000 and 1006 are both accepted as a completed login.
                        if ("1000".equals(resultCode) || "1006".equals(resultCode)) {

                            boolean hasShownDialog = EfunDatabase.getSimpleBoolean(mContext, "Efun.db", "shown_bind_dialog");
                            // The bind prompt appears only when Controls reports status 1 and the
                            // prompt has not been shown before; every other accepted login takes
                            // the plain path below.
                            if (Controls.instance().getStatus() == 1
                                    && !hasShownDialog) {

                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY", thirdPlate);


                                String plat_userName = EfunHelper.getUserName(mContext, thirdPlateId);
                                String plat_timeStamp = loginParameters.getTimestamp() + "";
                                String plat_sign = loginParameters.getSign();
                                String plat_loginType = "mac";
                                String plat_uid = loginParameters.getUserId() + "";

                                // The login type is always "mac" here, whatever value thirdPlate
                                // carries.
                                EfunLoginPlatform.getInstance().setLoginParams(plat_uid, plat_userName, plat_timeStamp,
                                        plat_sign, plat_loginType);
                                EfunAutoIsLogin.getInstance().setLogout(false);
                                if (getEfunLoginListener() != null)
                                    getEfunLoginListener().onFinishLoginProcess(loginParameters);
                                else
                                    EfunLogUtil.logE("efun登录回调函数为空");

                                sdkNotifyChange(resultCode);

                                //弹出绑定账号提示框
                                String playnew = EfunResourceUtil.findStringByName(mContext, language + "_button_mac");
                                String button_bind_mac_btn = EfunResourceUtil.findStringByName(mContext, language + "_button_bind_mac_btn");
                                String toast_bind_account = EfunResourceUtil.findStringByName(mContext, language + "_toast_bind_account");
                                // The Activity is not finished before the dialog because the
                                // dialog is built on it; each button finishes it instead. The
                                // dialog cannot be dismissed without a choice: the neutral button
                                // just closes, and the positive button reopens PageContainer in
                                // bind mode.
                                AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
                                ab.setCancelable(false);
                                ab.setMessage(toast_bind_account);
                                ab.setNeutralButton(playnew.toLowerCase(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface paramDialogInterface,
                                                    int paramInt) {
                                                paramDialogInterface.dismiss();
                                                mContext.finish();
                                            }
                                        })
                                        .setPositiveButton(button_bind_mac_btn,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface paramDialogInterface,
                                                            int paramInt) {
                                                        paramDialogInterface.dismiss();
                                                        mContext.finish();
                                                        Controls.instance().setMacLoginBackLogin(true);
                                                        Controls.instance().setPlatformLoginType(10002);//绑定mac
                                                        Intent intent = new Intent(mContext, PageContainer.class);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                ab.create().show();

                                // The flag is saved right after showing, so later MAC logins skip
                                // the prompt and take the plain path.
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "shown_bind_dialog", true);
                            } else {

                                // Apart from the early finish and the missing prompt, this repeats
                                // the success steps above.
                                mContext.finish();
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY", thirdPlate);

                                String plat_userName = EfunHelper.getUserName(mContext, thirdPlateId);
                                String plat_timeStamp = loginParameters.getTimestamp() + "";
                                String plat_sign = loginParameters.getSign();
                                String plat_loginType = "mac";
                                String plat_uid = loginParameters.getUserId() + "";

                                EfunLoginPlatform.getInstance().setLoginParams(plat_uid, plat_userName, plat_timeStamp,
                                        plat_sign, plat_loginType);
                                EfunAutoIsLogin.getInstance().setLogout(false);
                                if (getEfunLoginListener() != null)
                                    getEfunLoginListener().onFinishLoginProcess(loginParameters);
                                else
                                    EfunLogUtil.logE("efun登录回调函数为空");
                                sdkNotifyChange(resultCode);
                            }


                        } else if ("1010".equals(resultCode)) {
                            //跳转到绑定页面
                            mContext.finish();
                            // As the bind prompt's button: the login pages open on the bind page.
                            Controls.instance().setMacLoginBackLogin(true);
                            // Code 1010 does not store login parameters or notify the listener; it
                            // only routes to the bind page.
                            Controls.instance().setPlatformLoginType(10002);//绑定mac
                            startPageContainerActivity(mContext);
                        } else {
                            // Any other code shows the server's message, then closes and reopens
                            // the login pages.
                            Toast.makeText(mContext, loginParameters.getMessage(), Toast.LENGTH_SHORT).show();
                            mContext.finish();
                            startPageContainerActivity(mContext);
                        }
                    } else {
                        // For non-MAC platforms a failed parse only finishes the Activity, without
                        // reopening PageContainer.
                        if (loginParameters == null || loginParameters.getCode() == null || "".equals(loginParameters.getCode())) {
                            showToastSysError(mContext);
                            mContext.finish();
                            return;
                        }
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();

                        if ("1000".equals(resultCode) || "1006".equals(resultCode)) {

                            // The role view is shown only when the user switch equals 1 and the
                            // platform returns a non-empty role name for this user id.
                            if (USERSWITCHENABLE == Controls.instance().getUserSwitchEnable()) {
                                String roleName = EfunLoginPlatform.getInstance().getShowRole(mContext,
                                        loginParameters.getUserId() + "");
                                if (!TextUtils.isEmpty(roleName)) {
                                    EfunLoginPlatform.getInstance().setRoleName(roleName);
                                    EfunLoginPlatform.getInstance().showRoleView(mContext);
                                }
                            }
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY", thirdPlate);

                            String plat_userName = EfunHelper.getUserName(mContext, thirdPlateId);
                            String plat_timeStamp = loginParameters.getTimestamp() + "";
                            String plat_sign = loginParameters.getSign();
                            // The login type stays empty unless thirdPlate is "fb", "google", "vk"
                            // or "twitter". Each of these also saves the id under its own key, for
                            // example "efunfbid".
                            String plat_loginType = "";
                            if (thirdPlate.equals("fb")) {
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "efunfbid", thirdPlateId);
                                plat_loginType = "fb";
                            } else if (thirdPlate.equals("google")) {
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "efungoogleid", thirdPlateId);
                                plat_loginType = "google";
                            } else if (thirdPlate.equals("vk")) {
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "efunvkid", thirdPlateId);
                                plat_loginType = "vk";
                            } else if (thirdPlate.equals("twitter")) {
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "efuntwitterid", thirdPlateId);
                                plat_loginType = "twitter";
                            }
                            String plat_uid = loginParameters.getUserId() + "";
                            EfunLoginPlatform.getInstance().setLoginParams(plat_uid, plat_userName, plat_timeStamp,
                                    plat_sign, plat_loginType);
                            //自动登陆成功,设置非登出状态
                            EfunAutoIsLogin.getInstance().setLogout(false);
                            if (getEfunLoginListener() != null)
                                getEfunLoginListener().onFinishLoginProcess(loginParameters);
                            else
                                EfunLogUtil.logE("efun登录回调函数为空");

                            sdkNotifyChange(resultCode);
                        } else {

                            // On a rejected code only the message is shown: nothing is stored and
                            // neither the listener nor sdkNotifyChange is called.
                            Toast.makeText(mContext, resultMessage,
                                    Toast.LENGTH_SHORT).show();

                        }

                        // Runs after both success and failure, so the Activity always closes on
                        // this path.
                        mContext.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("efun", "error: " + e.getMessage());
                    // Exceptions on either branch reopen PageContainer.
                    startPageContainerActivity(mContext);
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * Shows the time-out text, using the same language-prefix fallback as the progress message.
     */
    public void showToastSysError(Context mContext) {
        String msg;
        if (!TextUtils.isEmpty(language)) {
            msg = EfunResourceUtil.findStringByName(mContext, language + "_notify_internet_time_out");
        } else {
            msg = EfunResourceUtil.findStringByName(mContext, "notify_internet_time_out");
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * <p>描述: </p>跳转PageContainer
     * @param mContext
     */
    public void startPageContainerActivity(Context mContext) {
        // Callers use this after failed or unparsable logins and after code 1010.
        Intent intent = new Intent(mContext, PageContainer.class);
        mContext.startActivity(intent);
    }

    @Override
    public void sdkRequest(Context mContext, Request request) {

        // initField runs on every request, so values changed in Efun.db or Controls apply to the
        // next login.
        initField(mContext);
        // Index 0 holds the user name or third-party id, and index 1 the password for the efun
        // login. The context must be an Activity because every login path casts it.
        String[] contentValues = request.getContentValues();

        switch (request.getRequestType()) {
            case Request.REQUEST_LOGIN_EFUN://efun登录
                String username = contentValues[0];
                String password = contentValues[1];
                efunLogin((Activity) mContext, username, password, advertisersName,
                        partnerName);
                break;
            case Request.REQUEST_LOGIN_MAC://mac登录

                // The MAC login takes its id from the device, so contentValues is not read for
                // this type.
                efunThirdPlatformLoginOrReg((Activity) mContext,
                        EfunLocalUtil.getLocalMacAddress(mContext),
                        advertisersName, partnerName,
                        "android", "mac");
                break;

            case Request.REQUEST_LOGIN_FACEBOOK://facebook登录
                String facebookId = contentValues[0];
                efunThirdPlatformLoginOrReg((Activity) mContext, facebookId, advertisersName,
                        partnerName,
                        "android", "fb");
                break;
            case Request.REQUEST_LOGIN_GOOGLE://google登录
                String googleId = contentValues[0];
                efunThirdPlatformLoginOrReg((Activity) mContext, googleId, advertisersName,
                        partnerName,
                        "android", "google");
                break;
            case Request.REQUEST_LOGIN_TWITTER://twitter登录
                String twitterId = contentValues[0];
                efunThirdPlatformLoginOrReg((Activity) mContext, twitterId, advertisersName,
                        partnerName,
                        "android", "twitter");
                break;
            case Request.REQUEST_BACK:
                //未登录Efun的情况下 返回键的处理 传递code为空
                LoginParameters loginParameters=new LoginParameters();
                loginParameters.setCode("1101");
                sdkNotifyChange(null);
                getEfunLoginListener().onFinishLoginProcess(loginParameters);
                break;
            case Request.REQUEST_LOGIN_VK://vk登录
                String vkId = contentValues[0];
                efunThirdPlatformLoginOrReg((Activity) mContext, vkId, advertisersName,
                        partnerName,
                        "android", "vk");
                break;
          // The register, password, bind and destroy types fall through here and do nothing.
          default:
                break;
        }
    }

    @Override
    public String sdkClauseContent(Context mContext) {
        // This class supplies no clause content.
        return null;
    }

    /**
     * Empty, so startSdkRequest has no effect for this class.
     */
    @Override
    public void repeatSdkRequest(Context mContext, Request request) {
    }
}
