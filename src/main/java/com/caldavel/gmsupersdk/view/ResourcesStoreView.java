/*
 * Builds a full-screen overlay window with three tabbed panels and four item cards, and attaches
 * itself to the window manager during construction. A RadioGroup picks which panel is visible, and
 * the close button removes the window. Item data arrives as JSON through parseResourcesItemData,
 * which hands each item to the card controller at the same index. A card shows a buy button until
 * its item is bought, then three claim buttons that stay enabled until their claim flags are set.
 * Clicks reach ResourcesStoreItemListener with the item id and the card's controller, and the
 * controller's success methods set a flag and redraw the buttons.
 */
package com.caldavel.gmsupersdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldavel.gmsupersdk.bean.ResourcesItemBean;
import com.caldavel.gmsupersdk.listener.ResourcesStoreItemListener;
import com.caldavel.gmsupersdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class ResourcesStoreView extends RelativeLayout{

    private Activity activity;
    private RelativeLayout resourcesView;
    private RelativeLayout flzpLotteryView;
    private RelativeLayout superLotteryView;
    private int wxzygButtonId;
    private int flzpButtonId;
    private int cjzpButtonId;
    private ImageView closeView;
    
    /**
     * Handed to each card controller during init(); setStoreItemListener replaces only this field,
     * so the cards keep the listener given to the constructor.
     */
    private ResourcesStoreItemListener storeItemListener;
    
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private int screenWidth,screenHeight;
    
    private List<ResourcesItemBean> resourcesItemData = new ArrayList<>();
    /**
     * One controller per card slot, added in slot order 1 to 4, so list index i belongs to slot
     * i+1.
     */
    private List<ItemViewController> itemViewControllers = new ArrayList<>();
    
    public ResourcesStoreView(Activity activity,ResourcesStoreItemListener storeItemListener){
        super(activity);
        this.activity = activity;
        this.storeItemListener = storeItemListener;
        // The layout must be inflated before init(), because init looks up the tabs, panels and
        // cards by resource name.
        LayoutInflater.from(activity).inflate(MResource.getIdByName(activity,"layout", "gm_resources_pavilion"), this);
        init();
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Default display size in pixels, used so the overlay covers the whole screen.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        //让View全屏填充
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888; // 支持透明
        wmParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wmParams.width = screenWidth;
        wmParams.height = screenHeight;
        // The window is attached here, so each instance needs one Destory() call to take it off
        // the screen.
        wm.addView(this, wmParams);
    }

    public void setStoreItemListener(ResourcesStoreItemListener storeItemListener) {
        this.storeItemListener = storeItemListener;
    }

    private void init(){
        RadioGroup radioGroup = findViewById(MResource.getIdByName(activity,"id", "gm_resources_Rg"));
        wxzygButtonId = MResource.getIdByName(activity,"id", "gm_resources_rb_wxzyg");
        flzpButtonId = MResource.getIdByName(activity,"id", "gm_resources_rb_flzp");
        cjzpButtonId = MResource.getIdByName(activity,"id", "gm_resources_rb_cjzp");
        resourcesView = findViewById(MResource.getIdByName(activity,"id", "gm_resources_wxzyg_content"));
        flzpLotteryView = findViewById(MResource.getIdByName(activity,"id", "gm_resources_flzp_content"));
        superLotteryView = findViewById(MResource.getIdByName(activity,"id", "gm_resources_cjzp_content"));
        closeView = findViewById(MResource.getIdByName(activity,"id", "gm_resources_close"));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab change passes the checked radio button's id straight to SwitchContent.
                SwitchContent(checkedId);
            }
        });
        
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Destory();
            }
        });
        
        initResourcesStoreView();
        
    }

    /**
     * Shows the panel for the checked radio id and hides the other two; an id matching none of the
     * three leaves all visibilities unchanged.
     */
    public void SwitchContent(int checkId) {
        if (checkId == wxzygButtonId ) {
            resourcesView.setVisibility(View.VISIBLE);
            flzpLotteryView.setVisibility(View.GONE);
            superLotteryView.setVisibility(View.GONE);
        }else if (checkId == flzpButtonId) {
            resourcesView.setVisibility(View.GONE);
            flzpLotteryView.setVisibility(View.VISIBLE);
            superLotteryView.setVisibility(View.GONE);
        }else if (checkId == cjzpButtonId) {
            resourcesView.setVisibility(View.GONE);
            flzpLotteryView.setVisibility(View.GONE);
            superLotteryView.setVisibility(View.VISIBLE);
        }
    }
    
    public void show(){
        // Sets VISIBLE only when isShown() reports the view is not currently showing.
        if (!isShown()) {
            setVisibility(VISIBLE);
        }
    }
    
    public void hide(){
        setVisibility(GONE);
    }
    
    public void Destory(){
        hide();
        // Removes the window synchronously; a second call would ask the window manager to remove a
        // view it no longer holds, which throws.
        wm.removeViewImmediate(this);
    }
    
    /**
     * Replaces the item list from the "list" array. Every field read here is required, and
     * getString/getInt throw JSONException if one is missing, save the three claim flags, which
     * read as 0 (not claimed) when left out. The list must hold at most four items, one per slot.
     */
    public void parseResourcesItemData(String jsonString) throws JSONException {
        // The list is cleared first, and the cards are refreshed only after the loop, so a JSON
        // error midway leaves the cards showing their previous data.
        resourcesItemData.clear();
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            ResourcesItemBean tempBean = new ResourcesItemBean();
            tempBean.setId(json.getString("id").trim());
            tempBean.setTitle(json.getString("title").trim());
            tempBean.setContent(json.getString("content").trim());
            tempBean.setGame_coin(json.getString("game_coin").trim());
            tempBean.setMoney(json.getString("money").trim());
            tempBean.setProp_img(json.getString("prop_img").trim());
            tempBean.setSuper_welfare_nums(json.getString("super_welfare_nums").trim());
            tempBean.setIs_buy(json.getInt("is_buy"));
            tempBean.setWelfare_nums(json.getString("welfare_nums").trim());
            tempBean.setIs_coin(json.optInt("is_coin"));
            tempBean.setIs_welfare(json.optInt("is_welfare"));
            tempBean.setIs_superwelfare(json.optInt("is_superwelfare"));
            resourcesItemData.add(tempBean);
        }
        // Item i goes to the card at index i; with fewer than four items the remaining cards keep
        // what they showed before.
        for (int i = 0;i<resourcesItemData.size();i++){
            itemViewControllers.get(i).initData(resourcesItemData.get(i));
        }
    }
    
    private void initResourcesStoreView(){
        // Slot numbers 1 to 4 match the resource names gm_resources_wxzyg_item1 through
        // gm_resources_wxzyg_item4.
        for (int i=1;i<=4;i++){
            itemViewControllers.add(new ItemViewController(activity,resourcesView.findViewById(MResource.getIdByName(activity,"id", "gm_resources_wxzyg_item"+i)),i,storeItemListener));
        }
    }
    
    /**
     * Binds one card's views to one ResourcesItemBean and redraws the card's buttons after a
     * purchase or a claim succeeds.
     */
    public static class ItemViewController{

        private View contentView;
        private ResourcesStoreItemListener storeItemListener;
        private Activity activity;
        private int type;
        
        private TextView title;
        private ImageView icon;
        private TextView descTitle;
        private TextView desc;
        private Button button1;
        private Button button2;
        private Button button3;
        
        private ResourcesItemBean data;

        public ResourcesItemBean getData() {
            return data;
        }

        /**
         * The type argument builds the resource names, e.g. slot 2 looks up
         * gm_resources_wxzyg_item2_title, _icon, _desctitle, _desc and _button1 to _button3.
         */
        public ItemViewController(Activity activity, View contentView,int type,ResourcesStoreItemListener storeItemListener){
            this.activity = activity;
            this.contentView = contentView;
            this.storeItemListener = storeItemListener;
            title = contentView.findViewById(MResource.getIdByName(activity,"id","gm_resources_wxzyg_item"+type+"_title"));
            icon = contentView.findViewById(MResource.getIdByName(activity,"id","gm_resources_wxzyg_item"+type+"_icon"));
            descTitle = contentView.findViewById(MResource.getIdByName(activity,"id","gm_resources_wxzyg_item"+type+"_desctitle"));
            desc = contentView.findViewById(MResource.getIdByName(activity,"id","gm_resources_wxzyg_item"+type+"_desc"));
            button1 = contentView.findViewById(MResource.getIdByName(activity,"id","gm_resources_wxzyg_item"+type+"_button1"));
            button2 = contentView.findViewById(MResource.getIdByName(activity,"id","gm_resources_wxzyg_item"+type+"_button2"));
            button3 = contentView.findViewById(MResource.getIdByName(activity,"id","gm_resources_wxzyg_item"+type+"_button3"));
        }

        @SuppressLint("SetTextI18n")
        public void initData(ResourcesItemBean data){
            this.data = data;
            // A null item is stored, but the card's text, image and buttons are left as they were.
            if (this.data!=null){
                title.setText(data.getGame_coin());
                // Glide loads the prop_img value into the icon asynchronously.
                Glide.with(activity).load(data.getProp_img()).into(icon);
                descTitle.setText(data.getTitle());
                desc.setText(data.getContent());
                refreshButton();
            }
        }

        @SuppressLint("SetTextI18n")
        private void refreshButton(){
            // All three buttons are hidden first, so each redraw starts from the same state
            // whichever branch runs.
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            // is_buy 0 means not bought: only button3 shows, as a purchase button, e.g. money "6"
            // reads "6元购买".
            if (data.getIs_buy() == 0){
                button3.setVisibility(View.VISIBLE);
                button3.setText(data.getMoney()+"元购买");
                button3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (storeItemListener!=null){
                            // The controller is passed with the id, which lets the listener call
                            // PaySuccess on this card.
                            storeItemListener.buyResources(ItemViewController.this.data.getId(),ItemViewController.this);
                        }
                    }
                });
            }else {
                // Once bought, each of the three buttons stays enabled until its own flag becomes
                // nonzero, e.g. is_coin 1 greys out only the coin button.
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);
                button1.setEnabled(data.getIs_coin()==0);
                button2.setEnabled(data.getIs_welfare()==0);
                button3.setEnabled(data.getIs_superwelfare()==0);
                button1.setText("领取"+data.getGame_coin());
                button1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (storeItemListener!=null){
                            storeItemListener.receiveCoin(ItemViewController.this.data.getId(),ItemViewController.this);
                        }
                    }
                });
                button2.setText("领取福利转盘X"+data.getWelfare_nums());
                button2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (storeItemListener!=null){
                            storeItemListener.receiveLottery(ItemViewController.this.data.getId(),ItemViewController.this);
                        }
                    }
                });
                // button3 is reused, and its text and click handler are replaced here, so on a
                // bought item it claims the super lottery instead of buying.
                button3.setText("领取超级转盘X"+data.getSuper_welfare_nums());
                button3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (storeItemListener!=null){
                            storeItemListener.receiveSuperLottery(ItemViewController.this.data.getId(),ItemViewController.this);
                        }
                    }
                });
            }
            
        }

        /**
         * Marks the item bought locally and redraws, which swaps the buy button for the three
         * claim buttons; no data is reloaded.
         */
        public void PaySuccess(){
            data.setIs_buy(1);
            refreshButton();
        }
        
        /**
         * Each claim success sets only its own flag to 1, so the redraw disables only the matching
         * button.
         */
        public void receiveCoinSuccess(){
            data.setIs_coin(1);
            refreshButton();
        }

        public void receiveWelfareSuccess(){
            data.setIs_welfare(1);
            refreshButton();
        }

        public void receiveSuperWelfareSuccess(){
            data.setIs_superwelfare(1);
            refreshButton();
        }
    }

}
