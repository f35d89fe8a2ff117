package com.caldavel.gmsupersdk.listener;

import com.caldavel.gmsupersdk.view.ResourcesStoreView;

/**
 * What the game does when a store slot's button is clicked; the slot's success methods report
 * the result back.
 */
public interface ResourcesStoreItemListener {

    /**
     * The store does not change the slot on a click. It changes when the game calls the item's
     * matching success method, such as PaySuccess.
     */
    void buyResources(String id, ResourcesStoreView.ItemViewController item);

    void receiveCoin(String id, ResourcesStoreView.ItemViewController item);

    void receiveLottery(String id, ResourcesStoreView.ItemViewController item);

    void receiveSuperLottery(String id, ResourcesStoreView.ItemViewController item);
}
