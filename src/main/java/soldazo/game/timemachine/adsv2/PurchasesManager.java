/*
 * Keeps one BillingClient, a listener and the last buying activity in static fields that every
 * screen shares. init stores the listener and, once the store connects, reports each owned product
 * to it. buy remembers the activity and starts the store's purchase flow. The client built by
 * client() sends results to onPurchasesUpdated, which tells the listener and the buyer.
 */
package soldazo.game.timemachine.adsv2;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import java.util.List;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Talks to the store: reports the products the player owns and buys new ones.
 */
public class PurchasesManager {
    private static BillingClient billingClient;
    private static IPurchasesListener listener;
    /**
     * Set by each call to buy; the most recent caller is also told of a finished purchase.
     */
    private static Activity buyer;

    /** Connects to the store and reports each product already owned through onProductRestored. */
    public static void init(Activity activity, IPurchasesListener purchasesListener) {
        listener = purchasesListener;
        client(activity).startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Without a successful setup nothing is restored, so the stored ads flag stays as
                // it was.
                if (responseCode != BillingClient.BillingResponse.OK) return;
                Purchase.PurchasesResult owned = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (owned.getResponseCode() != BillingClient.BillingResponse.OK || owned.getPurchasesList() == null) return;
                for (Purchase purchase : owned.getPurchasesList())
                    listener.onProductRestored(new DataWrappers.PurchaseInfo(purchase.getSku()));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Starts the purchase of sku; a completed one is reported through onPurchased. */
    public static void buy(Activity activity, String sku) {
        buyer = activity;
        client(activity).launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.INAPP).build());
    }

    private static BillingClient client(Activity activity) {
        // Built on first use by init or buy and reused afterwards; it is given the application
        // context, not the activity.
        if (billingClient == null)
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(PurchasesManager::onPurchasesUpdated).build();
        return billingClient;
    }

    private static void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancelled or failed purchase, or a null list, reports nothing to anyone.
        if (responseCode != BillingClient.BillingResponse.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            DataWrappers.PurchaseInfo info = new DataWrappers.PurchaseInfo(purchase.getSku());
            if (listener != null) listener.onPurchased(info);
            // An activity that called buy is told as well as the listener from init, but not when
            // it is that same listener, so one activity is never told twice.
            if (buyer instanceof IPurchasesListener && buyer != listener)
                ((IPurchasesListener) buyer).onPurchased(info);
        }
    }
}
