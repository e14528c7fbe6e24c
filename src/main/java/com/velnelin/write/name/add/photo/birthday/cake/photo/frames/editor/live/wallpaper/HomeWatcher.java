/*
 * Turns the system broadcast that closes system dialogs into listener calls:
 * setOnHomePressedListener stores the listener and builds the receiver, startWatch registers that
 * receiver with the stored Context, and stopWatch unregisters it. The receiver reads the "reason"
 * extra and calls onHomePressed for "homekey" or onRecentAppPressed for "recentapps". The listener
 * has to be set before startWatch, because until then there is no receiver and startWatch does
 * nothing.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system's close-system-dialogs broadcast, which is sent when the Home or the
 * recent-apps key is pressed, and tells the listener which one it was.
 */
public class HomeWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this call belongs only after a matching startWatch.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppPressed();
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A null reason, or any reason other than the two keys, leads to no listener call.
            if (mListener == null || reason == null) {
                return;
            }
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                mListener.onHomePressed();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                mListener.onRecentAppPressed();
            }
        }
    }
}
