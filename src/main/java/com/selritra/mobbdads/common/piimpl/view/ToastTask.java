/*
 * Runnable that shows a short toast centred on the screen, so it can be posted to a thread that
 * has a Looper, such as the main thread.
 */
package com.selritra.mobbdads.common.piimpl.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.selritra.mobbdads.common.utils.BDLog;

public class ToastTask implements Runnable {

    private Context context;
    private String text;

    public ToastTask(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        // A null context is logged and skipped. Null or empty text shows nothing and logs nothing.
        if (context == null) {
            BDLog.e("ToastTask execute fail. context == null");
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(this.context, this.text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
