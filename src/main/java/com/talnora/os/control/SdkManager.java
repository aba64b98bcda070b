/*
 * Defines the base for the SDK's login requests and how their results get back to the game. Shared
 * static slots hold the latest Request, the latest Response and the login listener. Constructing a
 * Request or a Response registers that object in its slot. A subclass handles sdkRequest, then
 * calls sdkNotifyChange, which copies the code and the latest request's type and values into the
 * registered Response and notifies its observers.
 */
package com.talnora.os.control;

import android.content.Context;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

import java.util.Observable;

/**
 * sdk对外调用接口中心
 */
public abstract class SdkManager {

    /**
     * Each Request or Response constructor overwrites its slot. Notifications therefore always go
     * to the most recently built pair, whichever object a caller still holds.
     */
    private static Request mRequest;
    private static Response mResponse;
    /**
     * Set through setEfunLoginListener and shared by every subclass instance; it stays null until
     * set.
     */
    private static OnEfunLoginListener mEfunLoginListener;

    /**
     * 缓存登录回调函数
     */
    public static OnEfunLoginListener getEfunLoginListener(){
        return mEfunLoginListener;
    }

    public static void setEfunLoginListener(OnEfunLoginListener mEfunLoginListener) {
        SdkManager.mEfunLoginListener=mEfunLoginListener;
    }

    public abstract void repeatSdkRequest(Context mContext,Request request);

    /**
     * SDK请求登录任务
     *
     * @param mContext  上下文
     * @param request   请求实体类
     */
    public abstract void sdkRequest(Context mContext, Request request);

    /**
     * 获得协议条款内容
     *
     * @param mContext  上下文
     * @return          字符串
     */
    public abstract String sdkClauseContent(Context mContext);

    /**
     * 反馈SDK调用，请求的数据结果
     *
     * @param code  返回的code
     */
    public void sdkNotifyChange(String code){
        // Nothing happens unless both a Request and a Response have been constructed. The status
        // comes from the registered Request, not from the one passed to sdkRequest.
        if (mResponse != null && mRequest != null) {
            mResponse.setCode(code);
            // The request type becomes the status, so an observer sees for example 2 after a
            // MAC-address login request, along with that request's content values as inputs.
            mResponse.setStatus(mRequest.getRequestType(),mRequest.getContentValues());
        }
    }

    /**
     * 临时请求的上下文参数
     */
    protected static Context tempContext;
    /**
     * 临时请求的参数
     */
    protected static Request tempRequest;

    /**
     * 开始临时SDK请求
     */
    public void startSdkRequest(){
        // Replays the request stored in the static temp fields, which stay null until a subclass
        // assigns them. What happens next depends entirely on the subclass's repeatSdkRequest.
        repeatSdkRequest(tempContext,tempRequest);
    }

    /**
     * 反馈sdk请求类
     */
    public static class Request {

        public static final int REQUEST_LOGIN_EFUN = 1;//efun登录方式
        public static final int REQUEST_LOGIN_MAC = 2;//mac地址登录方式
        public static final int REQUEST_LOGIN_FACEBOOK = 3;//facebook登录方式
        public static final int REQUEST_LOGIN_GOOGLE = 5;//google登录方式
        public static final int REQUEST_LOGIN_TWITTER = 6;//twitter登录方式
        public static final int REQUEST_LOGIN_VK = 15;//vk登录方式
        public static final int REQUEST_REGISTER = 7;//注册
        public static final int REQUEST_RESET_PASSWORD = 8;//重置密码
        public static final int REQUEST_RETRIEVE_PASSWORD = 9;//找回密码
        public static final int REQUEST_BIND_MAC = 10;//绑定mac地址
        public static final int REQUEST_BIND_FACEBOOK = 11;//绑定facebook
        public static final int REQUEST_BACK=12;//返回键信号
        public static final int REQUEST_BIND_TWITTER = 13;//绑定twitter地址
        public static final int REQUEST_BIND_GOOGLE = 14;//绑定google
        public static final int REQUEST_BIND_VK = 16;//绑定vk
        public static final int REQUEST_ACTIVITY_DESTROY = 20;

        private int requestType;
        private String language;
        private String[] contentValues;

        public Request() {
            // Registers this request as the one sdkNotifyChange reports on, replacing any earlier
            // one.
            mRequest = this;
        }

        public Request setContentValues(String[] contentValues) {
            this.contentValues = contentValues;
            return this;
        }

        public String[] getContentValues() {
            return contentValues;
        }

        public Request setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public int getRequestType() {
            return requestType;
        }

        public String getLanguage() {
            return language;
        }
    }

    /**
     * 获取结果
     */
    public static class Response extends Observable {

        /**
         * Stays -1 until the first setStatus, so observers can tell that no result has arrived
         * yet.
         */
        private int status = -1;
        private String code;//返回的code
        private String[] inputs;//输入的参数值

        public Response() {
            mResponse = this;
        }

        /**
         * Returns this same instance; no new object is created.
         */
        public Response newstance() {
            return this;
        }

        public int getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String[] getInputs() {
            return inputs;
        }

        public void setStatus(int status,String[] inputs) {
            this.status = status;
            this.inputs = inputs;
            // java.util.Observable ignores notifyObservers unless setChanged was called first.
            // Observers get no argument and read the status, code and inputs through the getters.
            setChanged();
            notifyObservers();
        }
    }
}
