// Replacement for the SDK core's EfunCommandExecute: runs a command's request off the main thread
// behind a progress dialog, then calls its callback on the main thread.
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;

public class EfunCommandExecute {

    private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

    public static EfunCommandExecute getInstance() {
        return INSTANCE;
    }

    /**
     * Shows a progress dialog with the command's message (cancelable as the command says, with its
     * cancel listener), runs command.execute() on a new thread, then on the main thread closes the
     * dialog and calls the command's callback when one is set.
     */
    public void asynExecute(Activity activity, final EfunCommand command) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(command.getCommandMsg());
        dialog.setCancelable(command.isCancelable());
        dialog.setOnCancelListener(command.getCancelListener());
        dialog.show();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                command.execute();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (command.getCallback() != null) {
                            command.getCallback().cmdCallBack(command);
                        }
                    }
                });
            }
        }).start();
    }
}
