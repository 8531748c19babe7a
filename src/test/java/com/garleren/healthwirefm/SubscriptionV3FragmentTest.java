/*
 * Exercises the subscription screen's billing callbacks by calling them directly on a fragment
 * opened with a User argument. A purchase passed to onPurchasesUpdated ends with the log
 * "processFinished: NOT VERIFIED" and saves nothing by itself. The fragment's ackPurchase listener
 * decides what follows. An ERROR answer saves nothing. An OK answer stores the subscriber on the
 * test server, sets the login preferences, hides toolbar and bottom navigation, opens the success
 * screen and triggers one welcome mail.
 */
package com.garleren.healthwirefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.garleren.healthwirefm.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class SubscriptionV3FragmentTest extends AppTestBase {

    /**
     * Set by openSubscription so the assertions can reach the navigation controller, toolbar and
     * bottom navigation of the fragment's activity.
     */
    private MainActivity activity;

    private SubscriptionV3Fragment openSubscription() {
        activity = start();
        Bundle args = new Bundle();
        args.putSerializable("user", new User("Mira", "Solberg", "mira@example.org", "s3cret"));
        return (SubscriptionV3Fragment) open(activity, R.id.subscriptionV3Fragment, args);
    }

    /**
     * Builds a billing result with the given code and the debug message "by test". That message
     * appears in the cancel toast as "Cancelled by test".
     */
    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("by test").build();
    }

    /** Billing is unavailable here, so the purchase a test hands in comes back not verified. */
    private static void purchaseNotVerified(SubscriptionV3Fragment fragment) throws Exception {
        // Purchase token "tok-1" is the value a later save must send as the subscriber's token.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.garleren.healthwirefm\","
                + "\"productId\":\"core_monthly\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok-1\","
                + "\"acknowledged\":false}", "signature");
        fragment.onPurchasesUpdated(result(BillingResponseCode.OK), List.of(purchase));
        waitFor(() -> ShadowLog.getLogsForTag("SubscriptionV3Fragment").stream()
                .anyMatch(log -> log.msg.equals("processFinished: NOT VERIFIED")));
    }

    /**
     * Before billing answers, both plan buttons read "Loading..." and are disabled. An unverified
     * purchase stores no subscriber and leaves navigation on this screen. A USER_CANCELED update
     * with a null purchase list toasts "Cancelled" followed by the debug message.
     */
    @Test
    public void unpaidWithoutPlayAndUnverifiedPurchaseSavesNothing() throws Exception {
        SubscriptionV3Fragment fragment = openSubscription();
        for (int id : new int[]{R.id.monthlySubscribeBut, R.id.annualSubscribeBut}) {
            Button button = fragment.getView().findViewById(id);
            assertEquals("Loading...", button.getText().toString());
            assertFalse(button.isEnabled());
        }
        purchaseNotVerified(fragment);
        idle();
        assertTrue(server.subscribers.isEmpty());
        assertEquals(R.id.subscriptionV3Fragment, activity.navController.getCurrentDestination().getId());

        fragment.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        assertEquals("Cancelled by test", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acknowledgedPurchaseSavesTheSubscriberAndOpensSuccess() throws Exception {
        SubscriptionV3Fragment fragment = openSubscription();
        // The clicked button sets the plan: the saved plan is "android-annual" even though the
        // purchase's product id is core_monthly.
        fragment.onClick(fragment.getView().findViewById(R.id.annualSubscribeBut));
        purchaseNotVerified(fragment);

        fragment.ackPurchase.onAcknowledgePurchaseResponse(result(BillingResponseCode.ERROR));
        idle();
        assertTrue(server.subscribers.isEmpty());

        fragment.ackPurchase.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        waitFor(() -> activity.navController.getCurrentDestination().getId() == R.id.successFragment);
        Map<String, String> saved = server.subscribers.get(0);
        assertEquals("Mira Solberg mira@example.org android-annual s3cret tok-1", saved.get("first_name") + " " + saved.get("last_name")
                + " " + saved.get("email") + " " + saved.get("plan") + " " + saved.get("password") + " " + saved.get("token"));
        // The stored userId must equal the id the server gave the new subscriber row, and all
        // three login flags must be true.
        SharedPreferences prefs = prefs();
        assertEquals(saved.get("id"), prefs.getString("userId", null));
        assertTrue(prefs.getBoolean("isUserLoggedIn", false) && prefs.getBoolean("coreUser", false) && prefs.getBoolean("subscribed", false));
        assertEquals("subscriber", prefs.getString("userType", null));
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.bottomNav.getVisibility());
        waitFor(() -> server.welcomeMails.size() == 1);
        assertEquals("Mira mira@example.org", server.welcomeMails.get(0).get("first_name") + " " + server.welcomeMails.get(0).get("email"));
    }
}
