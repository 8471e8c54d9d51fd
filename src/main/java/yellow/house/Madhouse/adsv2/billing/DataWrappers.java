package yellow.house.Madhouse.adsv2.billing;

/**
 * Plain data that the purchase code hands to the screens.
 */
public class DataWrappers {

    /** One purchase of the store, known by its product id (sku). */
    public static class PurchaseInfo {
        private final String sku;

        public PurchaseInfo(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }
    }
}
