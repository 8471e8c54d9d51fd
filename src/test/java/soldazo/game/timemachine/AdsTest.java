/*
 * Robolectric tests of the ads flow: consent and Mobile Ads start-up on the menu, banner and
 * remove-ads visibility, the interstitial request, the "reclam" purchase and restore, and the
 * offline exit dialog. install writes Store, a BillingClient subclass, into PurchasesManager's
 * private static billingClient before a screen opens, so init and buy talk to it. Store answers
 * synchronously and records each sku it is asked for. The @After method clears that field again.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldazo.game.timemachine.TestSupport.open;
import static soldazo.game.timemachine.TestSupport.shown;
import static soldazo.game.timemachine.TestSupport.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import soldazo.game.timemachine.adsv2.AdsHelper;
import soldazo.game.timemachine.adsv2.AdsManager;
import soldazo.game.timemachine.adsv2.PurchasesManager;

/** Ads, consent, the offline check and the remove-ads purchase. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The store as only these tests run it: it records what it is asked for and answers as the
     * stand-in does (unpaid), unless it owns a product or sells what it is asked for.
     */
    private static final class Store extends BillingClient {
        /**
         * Skus passed to launchBillingFlow, in call order, recorded whether or not the purchase
         * completes.
         */
        final List<String> asked = new ArrayList<>();
        /**
         * A BillingClient built for the test application, whose answers are passed through when
         * nothing is owned or sold; its listener is report, so whatever it reports also reaches
         * PurchasesManager.
         */
        private final BillingClient unpaid = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
                .setListener(Store::report).build();
        /**
         * Response code handed to onBillingSetupFinished; anything but OK makes init skip the
         * restore.
         */
        private final int setup;
        /**
         * Sku that queryPurchases reports as owned, or null to pass the query through.
         */
        private final String owned;
        private final boolean sells;

        Store(int setup, String owned, boolean sells) {
            this.setup = setup;
            this.owned = owned;
            this.sells = sells;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Calls back at once on the calling thread, so init's restore finishes before
            // startConnection returns.
            listener.onBillingSetupFinished(setup);
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            if (owned == null) return unpaid.queryPurchases(skuType);
            return new Purchase.PurchasesResult(BillingResponse.OK, List.of(purchase(owned)));
        }

        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            asked.add(params.getSku());
            if (!sells) return unpaid.launchBillingFlow(activity, params);
            // Completes the purchase inside the tap by reporting OK with one purchase of the asked
            // sku, so onPurchased has run by the time tap returns.
            report(BillingResponse.OK, List.of(purchase(params.getSku())));
            return BillingResponse.OK;
        }

        /** Hands the outcome of a purchase request to PurchasesManager, as the store does. */
        private static void report(int responseCode, List<Purchase> purchases) {
            // onPurchasesUpdated is private, so it is reached through reflection; any reflection
            // failure becomes an AssertionError and fails the test.
            try {
                Method updated = PurchasesManager.class.getDeclaredMethod("onPurchasesUpdated", int.class, List.class);
                updated.setAccessible(true);
                updated.invoke(null, responseCode, purchases);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        private static Purchase purchase(String sku) {
            try {
                // Builds a purchase from minimal JSON that carries only the product id, which
                // getSku returns.
                return new Purchase("{\"productId\":\"" + sku + "\"}", "");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // Writes a private static field; the null target in set is accepted because the field is
        // static.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Store install(Store store) throws Exception {
        setStatic(PurchasesManager.class, "billingClient", store);
        return store;
    }

    @After
    public void standInStore() throws Exception {
        // Clears the injected client so that client() builds a new one on first use in the next
        // test; the listener and buyer fields keep their values.
        setStatic(PurchasesManager.class, "billingClient", null);
    }

    private static boolean requestedInterstitial() {
        // AdsManager logs under its tag only in onAdFailedToLoad, so any entry means a load was
        // requested; this relies on the load failing in the test environment.
        return !ShadowLog.getLogsForTag("AdsManager").isEmpty();
    }

    private static void network(NetworkInfo info) {
        Context app = RuntimeEnvironment.getApplication();
        // A null value makes the connectivity shadow report no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void menuGetsConsentStartsAdsAndShowsBannerAndRemoveAds() throws Exception {
        // Resetting the consent singleton and the adsInitialized flag makes the menu go through
        // consent and initialization afresh, as the first assertion checks.
        setStatic(UserMessagingPlatform.class, "consentInformation", null);
        setStatic(AdsManager.class, "adsInitialized", false);
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(UserMessagingPlatform.getConsentInformation(app).canRequestAds());

        MainActivity menu = open(MainActivity.class);

        assertTrue(UserMessagingPlatform.getConsentInformation(app).canRequestAds());
        assertTrue(AdsManager.isAdsInitialized());
        assertEquals(View.GONE, menu.findViewById(R.id.loading_view).getVisibility());
        assertTrue(shown(menu, R.id.adLayout));
        assertTrue(shown(menu, R.id.ButtonBuyRemoveAds));
        // Once started, a later init runs its callback at once.
        int[] ran = {0};
        // The count sits in an array because the lambda can capture only an effectively final
        // variable.
        AdsManager.init(menu, () -> ran[0]++);
        assertEquals(1, ran[0]);
    }

    @Test
    public void removeAdsButtonAndAdAreaAskForReclamButStandInLeavesAds() throws Exception {
        // This store connects with OK, owns nothing and does not complete purchases.
        Store store = install(new Store(BillingClient.BillingResponse.OK, null, false));
        MainActivity menu = open(MainActivity.class);

        tap(menu, R.id.ButtonBuyRemoveAds);
        tap(menu, R.id.adLayout);

        // Each tap asks for "reclam" once; with no purchase reported, ads stay on and both views
        // stay visible.
        assertEquals(List.of("reclam", "reclam"), store.asked);
        assertTrue(AdsHelper.isAdsEnabled(menu));
        assertTrue(shown(menu, R.id.ButtonBuyRemoveAds));
        assertTrue(shown(menu, R.id.adLayout));
    }

    @Test
    public void reclamBoughtOnAStoryScreenTurnsAdsOffThereOnMenuAndLater() throws Exception {
        TestSupport.playableSounds();
        Store store = install(new Store(BillingClient.BillingResponse.OK, null, true));
        MainActivity menu = open(MainActivity.class);
        Level_1 level = open(Level_1.class);
        assertTrue(shown(level, R.id.adLayout));
        AdsManager.showInterstitial(level);
        assertTrue(requestedInterstitial());

        // The level screen becomes the buyer, so PurchasesManager tells both it and the listener
        // set by init. The stored flag then hides the ad area on both screens and on a Level_2
        // opened afterwards.
        tap(level, R.id.adLayout);

        assertEquals(List.of("reclam"), store.asked);
        assertFalse(shown(level, R.id.adLayout));
        assertFalse(shown(menu, R.id.ButtonBuyRemoveAds));
        assertFalse(shown(menu, R.id.adLayout));
        assertFalse(shown(open(Level_2.class), R.id.adLayout));
        // With the log cleared, a new AdsManager entry could come only from this call, which must
        // now return early.
        ShadowLog.clear();
        AdsManager.showInterstitial(level);
        assertFalse(requestedInterstitial());
    }

    @Test
    public void onlyReclamOwnedOnAConnectedStoreTurnsAdsOffAtStart() throws Exception {
        // An owned product other than "reclam" leaves ads on.
        install(new Store(BillingClient.BillingResponse.OK, "other", false));
        assertTrue(shown(open(MainActivity.class), R.id.ButtonBuyRemoveAds));
        // Any setup code other than OK skips the restore, so even an owned "reclam" is not
        // reported.
        int unavailable = 3;
        install(new Store(unavailable, "reclam", false));
        assertTrue(shown(open(MainActivity.class), R.id.ButtonBuyRemoveAds));

        install(new Store(BillingClient.BillingResponse.OK, "reclam", false));
        MainActivity menu = open(MainActivity.class);

        assertFalse(shown(menu, R.id.ButtonBuyRemoveAds));
        assertFalse(shown(menu, R.id.adLayout));
        assertFalse(AdsHelper.isAdsEnabled(menu));
    }

    @Test
    public void offlineResumeShowsExitDialogWhoseButtonClosesTheScreen() {
        TestSupport.playableSounds();
        ActivityController<Level_1> screen = Robolectric.buildActivity(Level_1.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        network(null);
        // Pausing and resuming runs onResume again, now with no active network.
        screen.pause().resume();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.get().getString(R.string.connection_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, after which finishAffinity has
        // marked the screen as finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aNetworkThatIsNotConnectedCountsAsOffline() {
        TestSupport.playableSounds();
        // The network info exists but is not connected, so a null check alone would not count it
        // as offline.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        open(Level_2.class);

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
