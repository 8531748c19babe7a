/*
 * Sells two subscription plans through the Play Billing client and, once a purchase is verified
 * and acknowledged, records the subscriber and opens a success screen. onCreateView reads the User
 * argument and shows both buttons disabled. onViewCreated then builds the billing client with this
 * fragment as its purchase listener and connects; after a successful setup the product query fills
 * in prices and enables the buttons on the main thread. A tap stores the plan name and launches
 * the purchase flow, and results come back through onPurchasesUpdated, then remote verification,
 * then acknowledgment, whose listener saves the subscriber, sets login flags, sends a welcome
 * email and navigates.
 */
package com.garleren.healthwirefm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garleren.healthwirefm.data.AuthHandler;
import com.garleren.healthwirefm.data.DatabaseAdditionResponse;
import com.garleren.healthwirefm.data.VerificationAsyncResponse;
import com.garleren.healthwirefm.data.VerificationHandler;
import com.garleren.healthwirefm.data.WelcomeEmailResponse;
import com.garleren.healthwirefm.model.Subscriber;
import com.garleren.healthwirefm.model.User;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionV3Fragment extends Fragment implements PurchasesUpdatedListener, View.OnClickListener {

    private static final String TAG = "SubscriptionV3Fragment";

    /**
     * Built in onViewCreated, so every method that calls it relies on onViewCreated having run
     * first.
     */
    private BillingClient billingClient;

    Button monthlySubscribe;
    Button annualSubscribe;

    /**
     * Filled by the product query and passed to the purchase flow on a tap; null until the
     * matching product arrives.
     */
    SkuDetails monthlyDetails;
    String subscribeMonthlyButLabel;
    SkuDetails annualDetails;
    String subscribeAnnualButLabel;

    User user;
    /**
     * signedData and token are set by handlePurchases and read later by ackPurchase when it saves
     * the subscriber, so they hold the values of the last purchase that handlePurchases read.
     */
    String signedData;
    String token;
    /**
     * Set on each tap to the plan sent with the saved subscriber, e.g. "android-annual" after the
     * annual button; it stays empty until a button is tapped.
     */
    String plan = "";
    Subscriber subscriber;

    Context context = getActivity();

    View rootView;

    AppEventsLogger logger;

    // Acknowledge purchase.

    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            // Only an OK acknowledgment goes on to save the subscriber; any other result is
            // dropped and the user stays on this screen with no message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                // Combines the User passed in as an argument with the plan chosen at tap time.
                subscriber = new Subscriber(user.getFirstName(), user.getLastName(), user.getEmail(), plan, user.getPassword());

                new AuthHandler().saveSubscriber(subscriber, token, signedData, new DatabaseAdditionResponse() {
                    @Override
                    public void processFinished(JSONObject result) {
                        // Login state is kept in the private "CORE" preferences file, which other
                        // screens can read after navigation.
                        SharedPreferences.Editor settings = getActivity().getSharedPreferences("CORE", Context.MODE_PRIVATE).edit();

                        // If the response has no "id" string, the exception is only printed and
                        // userId stays null, so null is what gets stored under "userId".
                        String userId = null;
                        try {
                            userId = (String) result.get("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        settings.putBoolean("isUserLoggedIn", true);
                        settings.putBoolean("coreUser", true);
                        settings.putString("userId", userId);
                        settings.putBoolean("subscribed", true);
                        settings.putString("userType", "subscriber");
                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background, so the flags are readable right after this line.
                        settings.apply();

                        // The welcome email callback is empty, so navigation does not wait for the
                        // email to go out.
                        new AuthHandler().sendWelcome(subscriber.firstName, subscriber.email, new WelcomeEmailResponse() {
                            @Override
                            public void processFinished() {

                            }
                        });

                        logger.logEvent("Subscribe");

                        Navigation.findNavController(rootView).navigate(R.id.action_subscriptionV3Fragment_to_successFragment);
                    }
                });
            }
        }
    };


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            handlePurchases(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Re-reading owned subscriptions lets a subscription bought earlier, but not yet
            // acknowledged, still go through verification and acknowledgment here.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                    if (purchases != null) {
                        handlePurchases(purchases);
                    }
                }
            });
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(getActivity(), "Cancelled " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Handle a new purchase

    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Only PURCHASED entries go on; PENDING ones, which the client allows because pending
            // purchases are enabled, fall through untouched.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Verify the purchase, then acknowledge it if not yet acknowledged.

                signedData = purchase.getOriginalJson();
                String signature = purchase.getSignature();
                token = purchase.getPurchaseToken();

                // The callback captures the loop's purchase, so each verification acknowledges its
                // own purchase even though the signedData and token fields are overwritten by
                // later entries.
                new VerificationHandler().verify(signedData, signature, new VerificationAsyncResponse() {
                    @Override
                    public void processFinished(boolean verification) {
                        if (verification) {
                            // An already acknowledged purchase skips acknowledgment, so
                            // ackPurchase never runs for it and no subscriber is saved or
                            // navigation done.
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                            }
                        } else {
                            Log.d(TAG, "processFinished: NOT VERIFIED");
                        }
                    }
                });
            }
        }
    }

    private boolean verifyValidSignature(String signedData, String signature) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        logger = AppEventsLogger.newLogger(getActivity());

        rootView = inflater.inflate(R.layout.fragment_subscription_v3, container, false);

        // Requires an arguments bundle holding a Serializable User under "user"; its names, email
        // and password feed the Subscriber built after acknowledgment.
        user = (User) getArguments().getSerializable("user");

        monthlySubscribe = rootView.findViewById(R.id.monthlySubscribeBut);
        annualSubscribe = rootView.findViewById(R.id.annualSubscribeBut);

        monthlySubscribe.setText("Loading...");
        annualSubscribe.setText("Loading...");

        // Buttons stay disabled until the product query posts prices, so a tap cannot launch a
        // purchase flow before the product details are set.
        monthlySubscribe.setEnabled(false);
        annualSubscribe.setEnabled(false);

        return rootView;
    }

    private void startConnection() {
        // Only an OK setup leads to the product query; after a failed setup the buttons stay
        // disabled and show "Loading...", and the disconnect callback does nothing.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySubscriptionProducts();
                }

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    // Queries the available subscription products and shows their prices on the buttons.

    private void querySubscriptionProducts() {
        List<String> skuArrayList = new ArrayList<>();
        // These two product ids are also the keys the response loop matches on, so a change here
        // must be made there too.
        skuArrayList.add("core_monthly");
        skuArrayList.add("core_annual");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuArrayList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     @Nullable List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (!skuDetailsList.isEmpty()) {
                            // Each returned product is matched by id; a product missing from the
                            // response leaves its details and label null, so its button is enabled
                            // with no text.
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                if (skuDetailsList.get(i).getSku().equals("core_monthly")) {
                                    monthlyDetails = skuDetailsList.get(i);
                                    // getOriginalPrice gives the store's formatted price, giving a
                                    // label such as "Subscribe for $4.99".
                                    subscribeMonthlyButLabel = "Subscribe for " + skuDetailsList.get(i).getOriginalPrice();
                                } else if (skuDetailsList.get(i).getSku().equals("core_annual")) {
                                    annualDetails = skuDetailsList.get(i);
                                    subscribeAnnualButLabel = "Subscribe for " + skuDetailsList.get(i).getOriginalPrice();
                                }
                                Log.d("Checking thread", "Thread: " + Thread.currentThread().getName());
                            }

                            // The response listener may not run on the main thread (the log above
                            // prints the current thread name), so the button updates are posted to
                            // the main looper.
                            findUiHandler().post(() -> {
                                monthlySubscribe.setEnabled(true);
                                annualSubscribe.setEnabled(true);
                                monthlySubscribe.setText(subscribeMonthlyButLabel);
                                annualSubscribe.setText(subscribeAnnualButLabel);
                            });

                        } else {
                            Toast.makeText(getActivity(), "There was a problem getting available plans", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    private Handler findUiHandler() {
        // Returns a new Handler on each call, bound to the main looper so posted work touches
        // views on the UI thread.
        return new Handler(Looper.getMainLooper());
    }

    @Override
    public void onClick(View v) {
        // plan is written before the readiness check, so a tap while the client is not ready still
        // changes plan but launches nothing.
        switch (v.getId()) {
            case R.id.monthlySubscribeBut:
                plan = "android-monthly";
                if (billingClient.isReady()) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(monthlyDetails)
                            .build();
                    initiatePurchase(flowParams);
                }
                break;

            case R.id.annualSubscribeBut:
                plan = "android-annual";
                if (billingClient.isReady()) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(annualDetails)
                            .build();
                    initiatePurchase(flowParams);
                }
                break;
        }
    }

    // Called when the user taps a "Subscribe" button.
    // Launches the Google Play purchase flow if subscriptions are supported.

    private void initiatePurchase(BillingFlowParams flowParams) {
        // The purchase flow opens only if this device's Play Store supports subscriptions;
        // otherwise a toast asks the user to update it.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The response code is only logged; the outcome of the flow arrives later through
            // onPurchasesUpdated.
            int responseCode = billingClient.launchBillingFlow(getActivity(), flowParams).getResponseCode();
            Log.d(TAG, "launchBillingFlow: " + responseCode);
        } else {
            Toast.makeText(getActivity(), "Subscription not supported. Please update Play Store.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setListener(this) routes every purchase result to onPurchasesUpdated;
        // enablePendingPurchases lets purchases come back PENDING as well as PURCHASED.
        billingClient = BillingClient.newBuilder(getContext())
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Runs after onCreateView, which assigned the buttons these listeners are attached to.
        startConnection();
        monthlySubscribe.setOnClickListener(this);
        annualSubscribe.setOnClickListener(this);

    }
}
