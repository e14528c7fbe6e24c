/*
 * Supplies the home-screen widget's content: each update builds one RemoteViews and pushes it to
 * all given widget ids in a single updateAppWidget call.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Every widget instance gets the same layout, and tapping its image opens SplashScreenActivity, the launcher.
 */
public class Widget_activity extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout);

        Intent intent = new Intent(context, SplashScreenActivity.class);
        // Request code 0 and no flags; the same launch intent is wrapped on every update.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

    }

}
