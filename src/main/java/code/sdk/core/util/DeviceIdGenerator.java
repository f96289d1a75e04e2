/*
 * Decides whether startup has to wait for a Google advertising ID and, when it does, fetches one
 * through Adjust with a 1.5 second timeout. init checks for a ready ID and fires onInit at once.
 * If no ID is ready, it starts getGoogleADIDSync, whose completion clears needWaitCallback and
 * fires onGetDeviceIdAsynchronous. The Adjust callback and the timer race, and the static
 * needDropGoogleIdCallback flag lets only the first of them store an ID via PreferenceUtil and
 * notify.
 */
package code.sdk.core.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import code.util.AppGlobal;
import code.util.LogUtil;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;

/**
 * 1、获取 Google 广告 ID 的回调所需的一个生成器
 */
public class DeviceIdGenerator {

    /**
     * True from init until the asynchronous ID arrives; false if an ID was already available or
     * init has not run.
     */
    public boolean isNeedWaitCallback() {
        return needWaitCallback;
    }

    public interface OnDeviceIdInitListener {
        void onInit();
        void onGetDeviceIdAsynchronous();
    }

    /**
     * Double-checked locking; instance is volatile so a thread outside the lock never sees a
     * partly built object.
     */
    public static DeviceIdGenerator getInstance() {
        if (instance == null) {
            synchronized (DeviceIdGenerator.class) {
                if (instance == null) {
                    instance = new DeviceIdGenerator();
                }
            }
        }
        return instance;
    }

    private static volatile DeviceIdGenerator instance;

    private boolean mIsInited;
    private boolean needWaitCallback;

    private OnDeviceIdInitListener onDeviceIdInitListener;

    public void init(OnDeviceIdInitListener listener) {
        // Later calls are ignored along with their listener; only the first listener is kept.
        if (mIsInited) {
            LogUtil.d(getClass().getSimpleName(), "DeviceIdGenerator had already init!");
            return;
        }
        mIsInited = true;
        onDeviceIdInitListener = listener;
        // An empty first element from preGetDeviceID means no ID is ready yet, so the asynchronous
        // fetch below is needed.
        needWaitCallback = TextUtils.isEmpty(DeviceUtil.preGetDeviceID().first);
        if (onDeviceIdInitListener != null) onDeviceIdInitListener.onInit();
        if (needWaitCallback) {
            getGoogleADIDSync(AppGlobal.getApplication(), () -> {
                needWaitCallback = false;
                if (onDeviceIdInitListener != null) onDeviceIdInitListener.onGetDeviceIdAsynchronous();
            });
        }
    }

    public interface OnGoogleAdIdRead {
        void onRead();
    }

    private static boolean needDropGoogleIdCallback = false;

    public static void getGoogleADIDSync(Context context, final OnGoogleAdIdRead onDeviceIdsReadListener) {
        DeviceIDCountDownTimer countDownTimer = new DeviceIDCountDownTimer(onDeviceIdsReadListener);
        countDownTimer.start();
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                // Whichever of this callback and the timer runs first sets the flag; the other
                // returns, so the listener is notified once.
                if (needDropGoogleIdCallback) return;
                needDropGoogleIdCallback = true;
                countDownTimer.cancel();
                onDeviceIDCb(googleAdId, onDeviceIdsReadListener);
            }
        });
    }

    private static class DeviceIDCountDownTimer extends CountDownTimer {

        private OnGoogleAdIdRead onDeviceIdsReadListener;

        public DeviceIDCountDownTimer(OnGoogleAdIdRead onDeviceIdsReadListener) {
            // Duration and interval are both 1500 ms; only onFinish matters, firing when Adjust
            // has not answered within that time.
            super(1500, 1500);
            this.onDeviceIdsReadListener = onDeviceIdsReadListener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (needDropGoogleIdCallback) return;
            needDropGoogleIdCallback = true;
            // Timeout fallback: stores DeviceUtil.getDeviceID() in place of the advertising ID.
            onDeviceIDCb(DeviceUtil.getDeviceID(), onDeviceIdsReadListener);
        }
    }


    private static void onDeviceIDCb(String googleAdId, OnGoogleAdIdRead onDeviceIdsReadListener) {
        // The ID is saved before the listener runs, so it is already stored by the time onRead is
        // called.
        PreferenceUtil.saveGoogleADID(googleAdId);
        if (null != onDeviceIdsReadListener) {
            onDeviceIdsReadListener.onRead();
        }
    }
}
