// Stand-in for com.tjbaobao.gitee.billing.GoogleBillingUtil (the Play Billing wrapper) and the Play store behind it.
// Products come from billing_catalogue.json. Every purchase ends unpaid (onPurchaseCancel) unless a test sets
// `paid`; then it is PURCHASED and owned until consumed. Listener calls are posted to the main thread.
package com.tjbaobao.gitee.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class GoogleBillingUtil {
    public static final String Google_Pay = "google_pay";
    public static final String Google_Success = "success";
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    /** Set only by tests: true makes a purchase paid. Nothing else sets it. */
    public static boolean paid = false;

    public enum GoogleBillingListenerTag { PURCHASE, CONSUME }

    private static final GoogleBillingUtil INSTANCE = new GoogleBillingUtil();
    private static final List<Purchase> ownedInApp = Collections.synchronizedList(new ArrayList<>());
    private static final List<Purchase> ownedSubs = Collections.synchronizedList(new ArrayList<>());
    private static Map<String, ProductDetails> catalogue;

    private OnGoogleBillingListener listener = new OnGoogleBillingListener();
    private String[] inAppSkus = new String[0];
    private String[] subsSkus = new String[0];
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;

    public static GoogleBillingUtil getInstance() {
        return INSTANCE;
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        this.listener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        post(() -> listener.onSetupSuccess(true));
        return this;
    }

    public void setSkus(String[] inAppSkus, String[] subsSkus) {
        this.inAppSkus = inAppSkus;
        this.subsSkus = subsSkus;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public void setObfuscatedProfileId(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    /** Answers the details of every product set with setSkus (in-app and subscriptions) that the catalogue has. */
    public void queryInventoryInApp(Activity activity) {
        List<ProductDetails> found = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        Collections.addAll(ids, inAppSkus);
        Collections.addAll(ids, subsSkus);
        for (String id : ids) {
            ProductDetails details = catalogue().get(id);
            if (details != null) found.add(details);
        }
        String tag = tag(activity);
        post(() -> listener.onQueryProductDetailSuccess(tag, found, false));
    }

    public void purchaseInApp(Activity activity, String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        purchase(activity, productId, obfuscatedAccountId, obfuscatedProfileId, false);
    }

    public void purchaseSubs(Activity activity, String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        purchase(activity, productId, obfuscatedAccountId, obfuscatedProfileId, true);
    }

    private void purchase(Activity activity, String productId, String accountId, String profileId, boolean isSubs) {
        setObfuscatedAccountId(accountId);
        setObfuscatedProfileId(profileId);
        AccountIdentifiers ids = new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
        String tag = tag(activity);
        if (!catalogue().containsKey(productId)) {
            post(() -> listener.onFail(GoogleBillingListenerTag.PURCHASE, ITEM_UNAVAILABLE, isSubs));
            return;
        }
        if (!paid) {
            Purchase unpaid = new Purchase(productId, null, Purchase.PurchaseState.UNSPECIFIED_STATE, ids);
            post(() -> listener.onPurchaseCancel(tag, Collections.singletonList(unpaid)));
            return;
        }
        List<Purchase> owned = isSubs ? ownedSubs : ownedInApp;
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.getProducts().contains(productId)) {
                    post(() -> listener.onPurchaseItemAlreadyOwned());
                    return;
                }
            }
            Purchase bought = new Purchase(productId, UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED, ids);
            owned.add(bought);
            post(() -> {
                if (listener.onPurchaseSuccess(bought, isSubs)) settle(bought, isSubs);
            });
        }
    }

    /** Reports each owned, unconsumed in-app purchase to onRecheck. */
    public void queryPurchasesInApp(Activity activity) {
        recheck(activity, ownedInApp, false);
    }

    public void queryPurchasesSubs(Activity activity) {
        recheck(activity, ownedSubs, true);
    }

    private void recheck(Activity activity, List<Purchase> owned, boolean isSubs) {
        String tag = tag(activity);
        List<Purchase> snapshot;
        synchronized (owned) {
            snapshot = new ArrayList<>(owned);
        }
        post(() -> {
            for (Purchase p : snapshot) {
                if (listener.onRecheck(tag, p, true, isSubs)) settle(p, isSubs);
            }
        });
    }

    public void consumeAsyncInApp(Activity activity, String purchaseToken) {
        post(() -> consume(purchaseToken));
    }

    private void settle(Purchase purchase, boolean isSubs) {
        if (isSubs) {
            listener.onAcknowledgePurchaseSuccess(false);
        } else {
            consume(purchase.getPurchaseToken());
        }
    }

    private void consume(String purchaseToken) {
        boolean removed;
        synchronized (ownedInApp) {
            removed = ownedInApp.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
        }
        if (removed) {
            listener.onConsumeSuccess(purchaseToken, false);
        } else {
            listener.onFail(GoogleBillingListenerTag.CONSUME, ITEM_NOT_OWNED, false, purchaseToken);
        }
    }

    private static String tag(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static synchronized Map<String, ProductDetails> catalogue() {
        if (catalogue == null) {
            Map<String, ProductDetails> products = new LinkedHashMap<>();
            try (Reader in = new InputStreamReader(GoogleBillingUtil.class.getResourceAsStream("/billing_catalogue.json"), StandardCharsets.UTF_8)) {
                for (JsonValue v : Json.parse(in).asArray()) {
                    String id = v.asObject().getString("id", "");
                    Currency currency = Currency.getInstance(v.asObject().getString("currency", "USD"));
                    NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
                    format.setCurrency(currency);
                    format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
                    format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
                    String price = format.format(new BigDecimal(v.asObject().getString("price", "0")));
                    products.put(id, new ProductDetails(id, v.asObject().getString("type", "inapp"), price, currency.getCurrencyCode()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            catalogue = products;
        }
        return catalogue;
    }
}
