package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * The game's launcher. The game engine itself is not part of this project: this activity starts
 * the login SDK the way the game does and shows the login result it receives.
 */
public class AppActivity extends Activity {

    /**
     * True while the game is on screen; push messages only notify while it is not.
     */
    private static boolean inForeground;

    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new TextView(this);
        setContentView(resultView);

        // init runs first; tracking and login both follow it.
        EfunLoginPlatform.getInstance().init(this, null, null);
        EfunAF.getInstance().startTracking(this);
        EfunLoginPlatform.getInstance().login(this, new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters params) {
                // Runs when a login finishes and shows its code and user id.
                resultView.setText("login code " + params.getCode() + ", user " + params.getUserId());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle callbacks run on the main thread, which is where this flag is set.
        inForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }

    public static boolean isShowNotification() {
        return !inForeground;
    }
}
