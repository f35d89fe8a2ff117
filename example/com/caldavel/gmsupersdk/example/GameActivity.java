/*
 * Builds the example game's screen in onCreate. It stores a role JSON as the game handle's remark
 * and creates the store with a listener that only prints each click, filled from four generated
 * items. It creates a banner whose image opens the store and whose close hides it. A HnitThread is
 * started whose listener works on the main thread: it resets a ten-second countdown and shows the
 * banner when the reminder is due, and on each timer call shows the seconds left until zero, then
 * hides the banner. The lottery window is shown and set turning, and onDestroy asks the thread to
 * stop.
 */
package com.caldavel.gmsupersdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.caldavel.gmsupersdk.http.HnitThread;
import com.caldavel.gmsupersdk.listener.OnShowDialogListener;
import com.caldavel.gmsupersdk.listener.ResourcesStoreItemListener;
import com.caldavel.gmsupersdk.view.ResourcesStoreView;
import com.caldavel.gmsupersdk.view.StoreHnitView;
import com.caldavel.gmsupersdk.view.TestView;
import com.supersdk.presenter.SuperHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * A game as the library sees it: it sets its role, opens the store with four items, shows the
 * reminder banner, starts the reminder thread and turns the lottery wheel. Payment and rewards are
 * the game's own, so the store's listener only reports each click.
 */
public class GameActivity extends Activity {

    /**
     * Package-private so ExampleGame can read these windows and print them after the run.
     */
    ResourcesStoreView store;
    StoreHnitView banner;
    TestView lottery;
    private HnitThread hnitThread;
    /**
     * Seconds left before the banner hides itself: reset to 10 on each reminder and counted down
     * by TimerMessage. It is only touched inside runOnUiThread, so only the main thread reads or
     * writes it.
     */
    private int closeSeconds = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HnitThreadTest shows the reminder thread makes no calls until the remark holds a full
        // role, so this is set before the thread starts below.
        SuperHelper.geApi().getGameHandle().setRemark("{\"cp_role_id\":\"1001\",\"super_token\":\"token1001\",\"super_role_id\":\"9001\"}");
        store = new ResourcesStoreView(this, new ResourcesStoreItemListener() {
            public void buyResources(String id, ResourcesStoreView.ItemViewController item) {
                System.out.println("game: buyResources " + id);
            }

            public void receiveCoin(String id, ResourcesStoreView.ItemViewController item) {
                System.out.println("game: receiveCoin " + id);
            }

            public void receiveLottery(String id, ResourcesStoreView.ItemViewController item) {
                System.out.println("game: receiveLottery " + id);
            }

            public void receiveSuperLottery(String id, ResourcesStoreView.ItemViewController item) {
                System.out.println("game: receiveSuperLottery " + id);
            }
        });
        // Turns the checked JSONException into an unchecked one, so a bad item list stops onCreate
        // instead of leaving an empty store.
        try {
            store.parseResourcesItemData(items());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The close lambda reads the banner field itself; this works because it runs only on a
        // click, after the assignment has finished.
        banner = new StoreHnitView(this, v -> store.show(), v -> banner.hide());
        hnitThread = new HnitThread(this, new OnShowDialogListener() {
            public void showHnitDialog() {
                // The listener is called off the main thread, so every view change is posted to
                // it.
                runOnUiThread(() -> {
                    closeSeconds = 10;
                    banner.show();
                });
            }

            public void TimerMessage() {
                runOnUiThread(() -> {
                    if (closeSeconds > 0) {
                        // Shows the value, then decrements it. After a reset the banner reads 10,
                        // 9, … 1 on successive calls, and the call after 1 finds 0 and hides it.
                        banner.updateTime(closeSeconds--);
                    } else {
                        banner.hide();
                    }
                });
            }
        });
        hnitThread.start();
        lottery = new TestView(this);
        lottery.show();
        // Three full turns, from 0 to 1080 degrees.
        lottery.startAnim(0, 1080);
    }

    @Override
    protected void onDestroy() {
        // Only asks the reminder loop to stop; the thread is not joined here.
        hnitThread.setRun(false);
        super.onDestroy();
    }

    /** Four items, the odd ones bought; the game server's images are not here, so a local file stands in. */
    private static String items() throws JSONException {
        // The same local GIF, as a file URI, serves every item's icon; the relative path resolves
        // against the working directory the run starts from.
        String icon = new File("src/main/res/drawable/gmstore_hnit_dialog.gif").toURI().toString();
        JSONArray list = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            // For i = 3 this gives id item3, game_coin 300元宝, money 18, welfare_nums 3 and is_buy
            // 1, since odd items count as bought.
            list.put(new JSONObject().put("id", "item" + i).put("title", "资源包" + i).put("content", "内含" + i * 100 + "元宝")
                    .put("game_coin", i * 100 + "元宝").put("money", String.valueOf(i * 6)).put("prop_img", icon)
                    .put("welfare_nums", String.valueOf(i)).put("super_welfare_nums", "1").put("is_buy", i % 2));
        }
        // The items are wrapped under list, the key parseResourcesItemData reads.
        return new JSONObject().put("list", list).toString();
    }
}
