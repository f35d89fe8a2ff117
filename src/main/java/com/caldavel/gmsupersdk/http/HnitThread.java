/*
 * Polls the game's role remark on a background thread and asks the listener to show a reminder
 * dialog. A pass goes on only when the remark parses as JSON with non-empty cp_role_id,
 * super_token and super_role_id. When the pass counter equals 90, the dialog shows at most once
 * per stored key of role, month and day, kept in GmStoreSpUtil. Separately, it shows at minute
 * zero of each hour, and each pass that gets past the checks calls TimerMessage. setRun(false)
 * ends the loop, and refresh() restarts the 90-pass count.
 */
package com.caldavel.gmsupersdk.http;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.caldavel.gmsupersdk.listener.OnShowDialogListener;
import com.caldavel.gmsupersdk.util.GmStoreSpUtil;
import com.supersdk.presenter.SuperHelper;
import com.supersdk.superutil.XHLog;

import org.json.JSONObject;

public class HnitThread extends Thread{

    private static final String TAG = HnitThread.class.getSimpleName();
    /**
     * Counts completed one-second sleeps since start or the last refresh(); once it passes
     * showDialogTime the daily dialog cannot fire again until refresh() sets it back to 0.
     */
    private int timeIndex = 0;
    private final int showDialogTime = 90;
    private boolean hourShown = false;
    private OnShowDialogListener openStoreListener;
    /**
     * Cleared by setRun(false), which ends the loop after the current pass.
     */
    private boolean isRun = true;
    private Activity activity;
    private String remark;
    public HnitThread(Activity ac, OnShowDialogListener openStoreListener){
        this.openStoreListener = openStoreListener;
        this.activity = ac;
    }

    @Override
    public void run() {
        XHLog.e(TAG,"限时礼包弹窗提醒线程启动");
        while (isRun) {
            try {
                remark = SuperHelper.geApi().getGameHandle().getRemark();
                if (remark == null || TextUtils.isEmpty(remark)){
                    continue;
                }
                JSONObject jsonObject = new JSONObject(remark);
                // A remark missing any of the three ids skips the reminder logic for this pass.
                if (TextUtils.isEmpty(jsonObject.optString("cp_role_id")) || TextUtils.isEmpty(jsonObject.optString("super_token"))
                        || TextUtils.isEmpty(jsonObject.optString("super_role_id"))){
                    continue;
                }

                long sysTime=System.currentTimeMillis();//获取系统时间
                int min = Integer.parseInt((String) DateFormat.format("mm", sysTime));
                // Month and day form the per-role key, e.g. role 42 on 5 March gives "42.3.5".
                int day = Integer.parseInt((String) DateFormat.format("dd", sysTime));
                int month = Integer.parseInt((String) DateFormat.format("MM", sysTime));
                // The flag is stored before the dialog shows, so later triggers on the same key
                // are skipped.
                if (timeIndex == showDialogTime && !hourShown && !(boolean) GmStoreSpUtil.get(activity, jsonObject.optString("super_role_id") + "." + month + "." + day, false)) {
                    GmStoreSpUtil.put(activity, jsonObject.optString("super_role_id") + "." + month + "." + day, true);
                    openStoreListener.showHnitDialog();
                }
                openStoreListener.TimerMessage();
                // At minute zero of each hour the reminder shows once. hourShown stays set until the
                // minute moves past zero, so later passes in that same minute do not repeat it.
                if (min == 0 && !hourShown) {
                    hourShown = true;
                    openStoreListener.showHnitDialog();
                    continue;
                } else {
                    if (min > 0) {
                        hourShown = false;
                    }
                }
                sleep(1000);
                timeIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (!isRun){
            interrupt();
        }
    }
    
    /**
     * Lets the daily dialog fire again once the counter climbs back to 90.
     */
    public void refresh(){
        timeIndex=0;
    }
    public void setRun(boolean run) {
        isRun = run;
    }
    
    
}
