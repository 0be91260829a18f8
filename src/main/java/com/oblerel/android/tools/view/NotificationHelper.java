/*
 * Posts a status-bar notification through a chain of showNotification overloads, each filling in
 * one default and passing on to the next: the shared default id, cancelling the previous
 * notification, and no custom content view. The last overload wraps pLaunchIntent in an activity
 * PendingIntent, sets up a NotificationCompat builder with auto-cancel and all default alerts, and
 * posts the result as a big-text notification under the chosen id.
 */
package com.oblerel.android.tools.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.oblerel.android.tools.TimeUitls;

public class NotificationHelper {

    /**
     * Computed once when the class loads; every call that passes no id, or id 0, posts under this
     * value, so each such notification replaces the previous one from this helper.
     */
    private static int NOTIFICATION_DEFAULT_ID = TimeUitls.createIntTag();


    public static void showNotification(Context pContext, int pIcon, CharSequence pTickerText, CharSequence pContentTitle,
                                        CharSequence pContentText, Intent pLaunchIntent) {

        showNotification(pContext, NOTIFICATION_DEFAULT_ID, pIcon, pTickerText, pContentTitle, pContentText,
                pLaunchIntent);
    }

    public static void showNotification(Context pContext, int pId, int pIcon, CharSequence pTickerText,
                                        CharSequence pContentTitle, CharSequence pContentText, Intent pLaunchIntent) {

        showNotification(pContext, pId, pIcon, pTickerText, pContentTitle, pContentText, pLaunchIntent, true);
    }

    public static void showNotification(Context pContext, int pId, int pIcon, CharSequence pTickerText,
                                        CharSequence pContentTitle, CharSequence pContentText, Intent pLaunchIntent, boolean pCancelLast) {

        showNotification(pContext, pId, pIcon, pTickerText, pContentTitle, pContentText, null, pLaunchIntent, pCancelLast);
    }

    public static void showNotification(Context pContext, int pId, int pIcon, CharSequence pTickerText,
                                        CharSequence pContentTitle, CharSequence pContentText, RemoteViews pContentView, Intent pLaunchIntent,
                                        boolean pCancelLast) {

        // Zero means no id, so passing 0 behaves like the overloads that take no id.
        if (pId == 0) {
            pId = NOTIFICATION_DEFAULT_ID;
        }
        NotificationManager notificationManager = (NotificationManager) pContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Removing the old notification first makes the new one a fresh post; without it, notify
        // with the same id updates the shown one in place.
        if (pCancelLast) {
            notificationManager.cancel(pId);
        }

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The request code is the notification id, so
        // each notification keeps its own extras, and FLAG_UPDATE_CURRENT gives a replaced one the new extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(pContext, pId, pLaunchIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(pContext);
        // Tapping the notification fires the content intent and removes it from the bar.
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(pIcon);
        builder.setTicker(pTickerText);
        builder.setContentTitle(pContentTitle);
        builder.setContentText(pContentText);
        builder.setContentIntent(pendingIntent);
        NotificationCompat.BigTextStyle bigTextStyle;

        // A custom RemoteViews replaces the standard layout only when one is given; title and text
        // are set on the builder either way.
        if(pContentView!=null) {
            builder.setContent(pContentView);
        }
        // The notification is built through the style rather than the builder, so its expanded
        // form shows the full pContentText instead of a single truncated line.
        bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBuilder(builder);//设置Builder
        bigTextStyle.bigText(pContentText);
        Notification notification = bigTextStyle.build();//Notification对象

        notificationManager.notify(pId, notification);
    }
}
