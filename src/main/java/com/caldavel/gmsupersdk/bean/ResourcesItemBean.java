/*
 * Holds one store item, with getters and setters named after the JSON keys so each field maps to
 * its key unchanged. Prices, counts and the image are kept as the strings given; only the four is_
 * flags are ints.
 */
package com.caldavel.gmsupersdk.bean;

/**
 * One store item as the server's "list" JSON gives it. The is_ flags are 0 or 1.
 */
public class ResourcesItemBean {

    /**
     * The store tests show this id is what the game's listener receives on each click.
     */
    private String id;
    private String title;
    private String content;
    private String game_coin;
    private String money;
    private String prop_img;
    /**
     * The count shown on the super lottery button: ResourcesStoreViewTest expects 2 to read
     * 领取超级转盘X2, and welfare_nums 3 to read 领取福利转盘X3.
     */
    private String super_welfare_nums;
    private String welfare_nums;
    /**
     * At 1 the slot shows its three receive buttons; at 0 it hides two of them and button3 buys
     * for the money value.
     */
    private int is_buy;
    /**
     * The store test loads is_coin and is_superwelfare at 1 and expects their receive buttons to
     * start disabled.
     */
    private int is_coin;
    private int is_welfare;
    private int is_superwelfare;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGame_coin() {
        return game_coin;
    }

    public void setGame_coin(String game_coin) {
        this.game_coin = game_coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProp_img() {
        return prop_img;
    }

    public void setProp_img(String prop_img) {
        this.prop_img = prop_img;
    }

    public String getSuper_welfare_nums() {
        return super_welfare_nums;
    }

    public void setSuper_welfare_nums(String super_welfare_nums) {
        this.super_welfare_nums = super_welfare_nums;
    }

    public String getWelfare_nums() {
        return welfare_nums;
    }

    public void setWelfare_nums(String welfare_nums) {
        this.welfare_nums = welfare_nums;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getIs_coin() {
        return is_coin;
    }

    public void setIs_coin(int is_coin) {
        this.is_coin = is_coin;
    }

    public int getIs_welfare() {
        return is_welfare;
    }

    public void setIs_welfare(int is_welfare) {
        this.is_welfare = is_welfare;
    }

    public int getIs_superwelfare() {
        return is_superwelfare;
    }

    public void setIs_superwelfare(int is_superwelfare) {
        this.is_superwelfare = is_superwelfare;
    }
}
