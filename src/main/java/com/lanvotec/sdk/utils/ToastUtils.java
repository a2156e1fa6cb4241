package com.lanvotec.sdk.utils;

import android.widget.Toast;

import com.lanvotec.sdk.OkApplication;

public class ToastUtils {
    /**
     * Callable from any thread; the toast is posted to the UI thread and lasts LENGTH_LONG.
     */
    public static void showToast(final String text) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(OkApplication.get(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
