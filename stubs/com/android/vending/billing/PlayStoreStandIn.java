/*
 * Stand-in for the Play Store's billing service, which is not rebuilt here. It answers as a store
 * where nothing was bought: no purchases are owned, each asked product has a price, and a buy
 * request hands a pending intent for the store's purchase screen, which never completes a purchase
 * by itself. Only a test's own call can deliver a purchase result to the game.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class PlayStoreStandIn extends IInAppBillingService.Stub {

    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";
    static final String PRICE = "$1.99";

    private final Context context;

    public PlayStoreStandIn(Context context) {
        this.context = context;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
                               String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", 0);
        owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return owned;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type,
                                Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\""
                    + PRICE + "\"}");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Intent purchaseScreen = new Intent(PURCHASE_ACTION)
                .setPackage("com.android.vending")
                .putExtra("productId", sku)
                .putExtra("developerPayload", developerPayload);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, sku.hashCode(), purchaseScreen,
                PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }
}
