// Stand-in for the Braze (Appboy) SDK's Appboy: no Braze servers behind it, so events only go to logcat, a refresh delivers the cards a test put in testCards and the in-app messages shown are those a test put in testInAppMessages (none otherwise).
package com.appboy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.appboy.events.ContentCardsUpdatedEvent;
import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.models.cards.Card;
import com.appboy.models.outgoing.AppboyProperties;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Appboy {
    /** Set only by tests: the cards the Braze servers hold for this user. */
    public static final List<Card> testCards = new ArrayList<>();

    /** Set only by tests: the in-app messages the Braze servers hold for this user, shown by AppboyLifecycleCallbackListener. */
    public static final java.util.Queue<com.appboy.models.InAppMessageSlideup> testInAppMessages = new java.util.ArrayDeque<>();

    private static final Appboy INSTANCE = new Appboy();
    static boolean enabled = true;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String installTrackingId = UUID.randomUUID().toString();
    private final List<IEventSubscriber<ContentCardsUpdatedEvent>> contentCardSubscribers = new ArrayList<>();
    private final List<IEventSubscriber<FeedUpdatedEvent>> feedSubscribers = new ArrayList<>();
    private AppboyUser currentUser = new AppboyUser(null);

    private Appboy() {}

    public static Appboy getInstance(Context context) { return INSTANCE; }

    public static void enableSdk(Context context) { enabled = true; }

    public static void disableSdk(Context context) { enabled = false; }

    public AppboyUser getCurrentUser() { return currentUser; }

    public void changeUser(String userId) {
        if (enabled) currentUser = new AppboyUser(userId);
    }

    public String getInstallTrackingId() { return installTrackingId; }

    public void requestImmediateDataFlush() {}

    public void registerAppboyPushMessages(String registrationId) {}

    public void logCustomEvent(String eventName) { logCustomEvent(eventName, null); }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        if (enabled) Log.d("Appboy", eventName + " " + properties);
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price) {
        if (enabled) Log.d("Appboy", "purchase " + productId + " " + price + " " + currencyCode);
    }

    public void subscribeToContentCardsUpdates(IEventSubscriber<ContentCardsUpdatedEvent> subscriber) {
        contentCardSubscribers.add(subscriber);
    }

    public void subscribeToFeedUpdates(IEventSubscriber<FeedUpdatedEvent> subscriber) {
        feedSubscribers.add(subscriber);
    }

    public <T> void removeSingleSubscription(IEventSubscriber<T> subscriber, Class<T> eventClass) {
        contentCardSubscribers.remove(subscriber);
        feedSubscribers.remove(subscriber);
    }

    public void requestContentCardsRefresh(boolean fromOfflineStorage) {
        if (!enabled) return;
        main.post(() -> {
            ContentCardsUpdatedEvent event = new ContentCardsUpdatedEvent(new ArrayList<>(testCards));
            for (IEventSubscriber<ContentCardsUpdatedEvent> s : new ArrayList<>(contentCardSubscribers)) s.trigger(event);
        });
    }

    public void requestFeedRefresh() {
        if (!enabled) return;
        main.post(() -> {
            FeedUpdatedEvent event = new FeedUpdatedEvent(new ArrayList<>(testCards));
            for (IEventSubscriber<FeedUpdatedEvent> s : new ArrayList<>(feedSubscribers)) s.trigger(event);
        });
    }
}
