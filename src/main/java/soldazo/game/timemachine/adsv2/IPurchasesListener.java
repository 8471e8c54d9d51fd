package soldazo.game.timemachine.adsv2;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/**
 * Told of the products the player buys now (onPurchased) or already owns (onProductRestored).
 */
public interface IPurchasesListener {
    void onPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo);
}
