/*
 * Receives push messages from Firebase Cloud Messaging, logs them, and turns each message's data
 * payload into either a local notification or a topic subscription. onMessageReceived logs the
 * sender, the payload and any notification body, then always calls showNotification.
 * showNotification copies the payload values into an intent for NotificationActivity under that
 * class's upper-case extra names. It then posts a notification built by createNotificationBuilder,
 * or, for an order message while the app is in the background, subscribes to the customer's topic
 * and shows nothing. onNewToken only logs.
 */
package com.cynenix.mrshop.push_notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cynenix.gmsoftair.R;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsLogger;
import unnamed.ActivityUtils;
import unnamed.ColorPalette;
import kotlin.collections.CollectionsKt;
import unnamed.ConfigHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NotificationIdGenerator;
import kotlin.text.StringsKt;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These are keys into RemoteMessage data. Looking up a key the payload lacks returns null.
     */
    @NotNull
    private static final String TITLE = "title";
    @NotNull
    private static final String BODY = "body";
    @NotNull
    private static final String BADGE = "badge";
    @NotNull
    private static final String TAG = "MessagingService";
    @NotNull
    private static final String TYPE = "type";
    @NotNull
    private static final String ID_PRODUCT = "id_product";
    @NotNull
    private static final String CATEGORY_BRAND = "category_brand";
    @NotNull
    private static final String ID_CMS = "id_cms";
    @NotNull
    private static final String ID_ORDER = "id_order";
    /**
     * Holds no state. It pairs with the nested Companion class below.
     */
    @NotNull
    public static final MyFirebaseMessagingService.Companion Companion = new MyFirebaseMessagingService.Companion((DefaultConstructorMarker)null);

    @Override
    public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
        AnalyticsLogger.log("MessagingService", "From: " + remoteMessage.getFrom());
        Map<String, String> payload = remoteMessage.getData();
        Intrinsics.checkNotNullExpressionValue(payload, "getData(...)");
        // The payload is logged only when it has at least one entry.
        if (!payload.isEmpty()) {
            AnalyticsLogger.log("MessagingService", "Message data payload: " + remoteMessage.getData());
        }

        // The notification part of a message is only logged. showNotification reads title and body
        // from the data map alone.
        if (remoteMessage.getNotification() != null) {
            StringBuilder logMessage = (new StringBuilder()).append("Message Notification Body: ");
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Intrinsics.checkNotNull(notification);
            AnalyticsLogger.log("MessagingService", logMessage.append(notification.getBody()).toString());
        }

        this.showNotification(remoteMessage);
    }

    @Override
    public void onNewToken(@NotNull String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // The token itself is neither logged nor stored here.
        AnalyticsLogger.log("MessagingService", "Refreshed token");
    }

    /**
     * On API 28 and above, uses the launcher icon without tint. Below that, a white icon is tinted
     * with the palette color, or black when there is no palette. Color.parseColor
     * throws on a malformed hex value. DEFAULT_ALL turns on all default alerts.
     */
    public final NotificationCompat.Builder createNotificationBuilder(Context context, String channelId, int priority) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Throws if context or channelId is null, before any builder is made.
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNull(channelId);
            // Auto-cancel removes the notification when it is tapped. Only-alert-once keeps
            // re-posts under the same id silent.
            builder = (new NotificationCompat.Builder(context, channelId)).setSmallIcon(R.mipmap.ic_launcher).setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(priority).setAutoCancel(true).setOnlyAlertOnce(true);
            Intrinsics.checkNotNull(builder);
        } else {
            Intrinsics.checkNotNull(context);
            ColorPalette colorPalette = ConfigHelper.getColorPalette(context);
            int notifColor = colorPalette != null ? Color.parseColor(colorPalette.getHexColor()) : Color.BLACK;
            Intrinsics.checkNotNull(channelId);
            builder = (new NotificationCompat.Builder(context, channelId)).setSmallIcon(R.drawable.ic_notifications_white_24dp).setColor(notifColor).setColorized(true).setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(priority).setAutoCancel(true).setOnlyAlertOnce(true);
            Intrinsics.checkNotNull(builder);
        }

        return builder;
    }

    public final void showNotification(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Intrinsics.checkNotNullExpressionValue(data, "getData(...)");
        String type = data.get(TYPE);
        String productId = data.get(ID_PRODUCT);
        String categoryId = data.get(CATEGORY_BRAND);
        String cmsId = data.get(ID_CMS);
        String orderId = data.get(ID_ORDER);
        String title = data.get(TITLE);
        String body = data.get(BODY);
        String badge = data.get(BADGE);
        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        // Extras use NotificationActivity's upper-case key names. A key missing from the payload
        // is stored as a null extra, which that activity's null checks treat as absent.
        notificationIntent.putExtra("TYPE", type);
        notificationIntent.putExtra("TITLE", title);
        notificationIntent.putExtra("ID_PRODUCT", productId);
        notificationIntent.putExtra("CATEGORY_BRAND", categoryId);
        notificationIntent.putExtra("ID_CMS", cmsId);
        notificationIntent.putExtra("ID_ORDER", orderId);
        // Each notification's id is its request code, so each keeps its own extras.
        int notificationId = NotificationIdGenerator.INSTANCE.generate(this);
        // FLAG_IMMUTABLE stops the receiving side from altering the intent. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing pending intent that has the same request code.
        PendingIntent piNotification = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        // An empty or missing order id, or the app being in the foreground, posts a notification.
        // Only an order message arriving while the app is in the background takes the other
        // branch. For example, id_order "7" with the app in the background posts nothing.
        if (TextUtils.isEmpty(orderId) || ActivityUtils.isAppInForeground(this)) {
            notificationBuilder = this.createNotificationBuilder(this, "MessagesID", NotificationCompat.PRIORITY_MAX).setContentTitle(title).setContentText(body).setStyle((new NotificationCompat.BigTextStyle()).bigText(body).setBigContentTitle(title)).setContentIntent(piNotification).setSound(soundUri);
            Intrinsics.checkNotNullExpressionValue(notificationBuilder, "setSound(...)");
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            Intrinsics.checkNotNullExpressionValue(notificationManager, "from(...)");
            // The channel is created before every notify. Creating a channel that already exists
            // keeps it and only updates its name. High importance allows heads-up display on API
            // 26 and above.
            notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder("MessagesID", NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(R.string.notification_channel_name)).build());
            // Uses the same id as the pending intent's request code, so each notification gets its
            // own slot and its own intent.
            notificationManager.notify(notificationId, notificationBuilder.build());
        } else {
            String storedCustomerId = ActivityUtils.getCustomerId(this);
            // Without a stored customer id, this branch does nothing at all.
            if (storedCustomerId != null) {
                // In Shopify mode, as at login, the stored id is cut at the first "/". For example,
                // "12/x" gives the topic "customer_12".
                String customerId = FeatureFlags.INSTANCE.isShopify() ? (String)CollectionsKt.first(StringsKt.split(storedCustomerId, new String[]{"/"}, false, 0)) : storedCustomerId;
                // The subscription runs asynchronously, and its result is not observed here.
                FirebaseMessaging.getInstance().subscribeToTopic("customer_" + customerId);
            }

        }

    }

    /**
     * Has only constructors. The marker argument is ignored, and that constructor delegates to the
     * no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

    }
}
