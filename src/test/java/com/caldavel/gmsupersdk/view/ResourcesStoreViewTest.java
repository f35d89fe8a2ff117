/*
 * Tests ResourcesStoreView on a Robolectric activity: its own full-screen window, tab switching,
 * loading items from JSON into four slots, and routing button clicks to the listener. The listener
 * appends each call's name and id to calls and the slot controller to slots. A test can then click
 * a button and call that slot's success method as the game would. Views are found by resource name
 * through MResource, and setUp idles the main looper before any test looks at the window.
 */
package com.caldavel.gmsupersdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.caldavel.gmsupersdk.listener.ResourcesStoreItemListener;
import com.caldavel.gmsupersdk.util.MResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcesStoreViewTest {

    /**
     * One local GIF serves as every item's icon, given as a file URI string, the form prop_img
     * takes here.
     */
    private static final String ICON = new File("src/main/res/drawable/gmstore_hnit_dialog.gif").toURI().toString();

    /**
     * calls and slots grow together, so slots at index i is the slot behind calls at index i.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<ResourcesStoreView.ItemViewController> slots = new ArrayList<>();
    private Activity activity;
    private ResourcesStoreView store;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = new ResourcesStoreView(activity, new ResourcesStoreItemListener() {
            public void buyResources(String id, ResourcesStoreView.ItemViewController item) {
                record("buy " + id, item);
            }

            public void receiveCoin(String id, ResourcesStoreView.ItemViewController item) {
                record("coin " + id, item);
            }

            public void receiveLottery(String id, ResourcesStoreView.ItemViewController item) {
                record("lottery " + id, item);
            }

            public void receiveSuperLottery(String id, ResourcesStoreView.ItemViewController item) {
                record("superLottery " + id, item);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void record(String call, ResourcesStoreView.ItemViewController item) {
        calls.add(call);
        slots.add(item);
    }

    private <T extends View> T view(String name) {
        // Looks the id up by name; a name with no resource gives 0, and then no view is found.
        return store.findViewById(MResource.getIdByName(activity, "id", name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /**
     * isBuy 0 or 1 chooses between the buy button and the receive buttons. game_coin is 100
     * followed by the id, so item 8's coin button reads 领取1008.
     */
    private static JSONObject item(String id, int isBuy) throws JSONException {
        return new JSONObject().put("id", id).put("title", "标题" + id).put("content", "内容" + id)
                .put("game_coin", "100" + id).put("money", "6").put("prop_img", ICON)
                .put("super_welfare_nums", "2").put("welfare_nums", "3").put("is_buy", isBuy);
    }

    private void load(JSONObject... items) throws JSONException {
        // The items go under list, the key parseResourcesItemData reads.
        store.parseResourcesItemData(new JSONObject().put("list", new JSONArray(items)).toString());
    }

    private void assertPanels(String shown) {
        // Of the three panels, wxzyg is the one shown on opening and holds the item slots.
        for (String panel : new String[]{"wxzyg", "flzp", "cjzp"}) {
            assertEquals(panel, panel.equals(shown) ? View.VISIBLE : View.GONE,
                    view("gm_resources_" + panel + "_content").getVisibility());
        }
    }

    @Test
    public void opensOnTheWindowAtScreenSizeWithTheFirstPanel() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) store.getLayoutParams();
        assertTrue(store.isAttachedToWindow());
        // The store window takes the display's full width and height.
        assertEquals(display.getWidth(), params.width);
        assertEquals(display.getHeight(), params.height);
        assertPanels("wxzyg");
        store.hide();
        assertEquals(View.GONE, store.getVisibility());
        store.show();
        assertEquals(View.VISIBLE, store.getVisibility());
    }

    @Test
    public void eachTabShowsItsPanelAlone() {
        for (String tab : new String[]{"flzp", "cjzp", "wxzyg"}) {
            // The tabs are visited out of their order, so each panel is seen to hide the one shown
            // before it.
            view("gm_resources_rb_" + tab).performClick();
            assertPanels(tab);
        }
    }

    @Test
    public void closeTakesTheStoreOffTheWindow() {
        view("gm_resources_close").performClick();
        // Idles the looper so the close finishes before the window is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.isAttachedToWindow());
    }

    @Test
    public void itemsFillTheSlotsInOrder() throws Exception {
        load(item("1", 0), item("2", 1), item("3", 0), item("4", 1));
        for (int i = 1; i <= 4; i++) {
            String slot = "gm_resources_wxzyg_item" + i;
            // Slot i gets the i-th item: its game_coin goes in _title, its title in _desctitle and
            // its content in _desc.
            assertEquals("100" + i, text(slot + "_title"));
            assertEquals("标题" + i, text(slot + "_desctitle"));
            assertEquals("内容" + i, text(slot + "_desc"));
        }
        // Glide reads the icons, GIFs here, off the main thread, then sets them on it.
        for (int i = 1; i <= 4; i++) {
            ImageView icon = view("gm_resources_wxzyg_item" + i + "_icon");
            // Up to 100 waits of 50 ms, about five seconds, each idling the looper so Glide's
            // result can be set.
            for (int wait = 0; wait < 100 && !(icon.getDrawable() instanceof GifDrawable); wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(icon.getDrawable() instanceof GifDrawable);
        }
        JSONObject noMoney = item("5", 0);
        noMoney.remove("money");
        // money is required: an item without it makes the whole load throw.
        assertThrows(JSONException.class, () -> load(noMoney));
    }

    @Test
    public void unboughtItemBuysThenTurnsIntoReceiveButtons() throws Exception {
        load(item("7", 0));
        Button buy = view("gm_resources_wxzyg_item1_button3");
        // An unbought item hides the two receive buttons and uses button3 to buy, labelled with
        // money 6.
        assertEquals(View.GONE, view("gm_resources_wxzyg_item1_button1").getVisibility());
        assertEquals(View.GONE, view("gm_resources_wxzyg_item1_button2").getVisibility());
        assertEquals("6元购买", buy.getText().toString());
        buy.performClick();
        assertEquals(List.of("buy 7"), calls);
        // Reporting payment the way the game would turns the slot into a bought one. Every button
        // shows, and button3 becomes the super lottery button, counted by super_welfare_nums 2.
        slots.get(0).PaySuccess();
        assertEquals(View.VISIBLE, view("gm_resources_wxzyg_item1_button1").getVisibility());
        assertEquals(View.VISIBLE, view("gm_resources_wxzyg_item1_button2").getVisibility());
        assertEquals("领取超级转盘X2", buy.getText().toString());
    }

    @Test
    public void boughtItemReceivesAndDisablesEachButton() throws Exception {
        String slot = "gm_resources_wxzyg_item1_button";
        // Rewards already claimed on the server start disabled.
        load(item("9", 1).put("is_coin", 1).put("is_superwelfare", 1));
        assertFalse(view(slot + "1").isEnabled());
        assertTrue(view(slot + "2").isEnabled());
        assertFalse(view(slot + "3").isEnabled());
        // Reloading puts item 8, with no is_ flags but is_buy, in slot 1. Its texts come from
        // game_coin 1008, welfare_nums 3 and super_welfare_nums 2.
        load(item("8", 1));
        assertEquals("领取1008", text(slot + "1"));
        assertEquals("领取福利转盘X3", text(slot + "2"));
        assertEquals("领取超级转盘X2", text(slot + "3"));
        for (int i = 1; i <= 3; i++) {
            view(slot + i).performClick();
        }
        // Each button calls its own listener method, each with the item's id.
        assertEquals(List.of("coin 8", "lottery 8", "superLottery 8"), calls);
        ResourcesStoreView.ItemViewController item = slots.get(0);
        // Each success method disables only its own button, checked one step at a time.
        item.receiveCoinSuccess();
        assertFalse(view(slot + "1").isEnabled());
        assertTrue(view(slot + "2").isEnabled());
        item.receiveWelfareSuccess();
        assertFalse(view(slot + "2").isEnabled());
        assertTrue(view(slot + "3").isEnabled());
        item.receiveSuperWelfareSuccess();
        assertFalse(view(slot + "3").isEnabled());
    }

    @Test
    public void withoutAListenerTheButtonsDoNothing() throws Exception {
        // Destory takes down the store from setUp before a store with no listener replaces it.
        store.Destory();
        store = new ResourcesStoreView(activity, null);
        load(item("8", 1));
        for (int i = 1; i <= 3; i++) {
            // The test passes if clicking with a null listener throws nothing.
            view("gm_resources_wxzyg_item1_button" + i).performClick();
        }
    }
}
