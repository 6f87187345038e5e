/*
 * Renders a home-screen widget that lists today's tasks from a JSON string the app stores in
 * shared preferences under "widgetKey". onUpdate and onAppWidgetOptionsChanged both call
 * updateAppWidget, which parses that JSON and builds one of two layouts: a login prompt when
 * isLogged is false, or a task list filtered to today and sorted by getTodayTasks. The night-mode
 * theme sets the header, background and per-task colours through getForegroundColor and
 * getBackgroundColor. A JSONException while reading the data falls back to the login layout, and
 * each layout opens AppActivity with the openFromWidget extra when tapped.
 */
package com.norlavan;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.tweek.android.AppActivity;

/**
 * Implementation of App Widget functionality.
 */
public class TweekWidget extends AppWidgetProvider {

    public static final String ACTION_AUTO_UPDATE = "AUTO_UPDATE";
    /**
     * Reads only the night-mode bits of uiMode. An undefined night mode counts as dark, so only
     * NIGHT_NO or an unexpected value yields "light".
     */
    static String getCurrentTheme(Context context) {
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return "dark";
            case Configuration.UI_MODE_NIGHT_NO:
            default:
                return "light";
        }
    }

    /**
     * Uses colorDark only when the theme is dark and the key exists; otherwise it reads "color",
     * which must exist or getString throws JSONException. A malformed colour string makes
     * parseColor throw IllegalArgumentException, which is not a JSONException.
     */
    static Integer getForegroundColor(Context context, JSONObject color) throws JSONException {
        Integer foregroundColor;
        if (getCurrentTheme(context).equals("dark") && color.has("colorDark")) {
            foregroundColor = Color.parseColor(color.getString("colorDark"));
        }else{
            foregroundColor = Color.parseColor(color.getString("color"));
        }

        return foregroundColor;
    }

    /**
     * Same selection as getForegroundColor, applied to the backgroundColor and backgroundColorDark
     * keys.
     */
    static Integer getBackgroundColor(Context context, JSONObject color) throws JSONException {
        Integer backgroundColor;
        if (getCurrentTheme(context).equals("dark") && color.has("backgroundColorDark")) {
            backgroundColor = Color.parseColor(color.getString("backgroundColorDark"));
        }else{
            backgroundColor = Color.parseColor(color.getString("backgroundColor"));
        }

        return backgroundColor;
    }

    /**
     * Only "black", "pink" and "cornflower" map to white. Every other key, unknown ones included,
     * maps to black.
     */
    static Integer getTextColor(String colorKey){
        switch (colorKey) {
            case "blank":
            case "white":
                return R.color.black;
            case "black":
            case "pink":
            case "cornflower":
                return R.color.white;
            case "yellowish":
            case "greenish":
            case "mango":
            case "lilac":
            case "grey":
                return R.color.black;
            default:
                return R.color.black;
        }
    }

    /**
     * Keeps only tasks whose "date" string exactly equals today's date formatted as yyyy-MM-dd. A
     * date string with a time part never matches. A task without "date" makes the whole call throw
     * JSONException.
     */
    static JSONArray getTodayTasks(JSONArray allTasks) throws JSONException {
        // The formatter uses the device's default time zone, so "today" follows local time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        List<JSONObject> list = new ArrayList<JSONObject>();

        for(int i = 0; i < allTasks.length(); i++)  {
            JSONObject task = allTasks.getJSONObject(i);
            if(task.getString("date").equals(formatter.format(currentDate))) {
                list.add(task);
            }
        }
        // Collections.sort is stable, so tasks with equal index values keep the order they had in
        // the stored array.
        Collections.sort(list, new Comparator<JSONObject>() {
            private static final String KEY_NAME = "index";

            @Override
            public int compare(JSONObject a, JSONObject b) {
                int valA = 0;
                int valB = 0;

                try {
                    valA = a.getInt(KEY_NAME);
                    valB = b.getInt(KEY_NAME);
                }
                catch (JSONException e) {
                    // The checked exception cannot leave compare, so a task without an integer
                    // "index" aborts the sort with an unchecked RuntimeException.
                    throw new RuntimeException(e);
                }

                // Uses comparisons instead of subtraction, so very large or very negative index
                // values cannot overflow the result.
                return valA > valB? 1 : (valA < valB? -1 : 0);
            }
        });


        // Copies the sorted list back into a fresh JSONArray, because the caller reads tasks by
        // position.
        JSONArray result = new JSONArray();
        for (JSONObject jsonObject : list) {
            result.put(jsonObject);
        }

        return result;
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "group.so.tweek.shared", Context.MODE_PRIVATE);
            // The default "{}" has no isLogged key, so getBoolean throws and the catch block shows
            // the login layout when nothing has been stored yet.
            String data = sharedPreferences.getString("widgetKey", "{}");

            JSONObject widgetData = new JSONObject(data);

            if (!widgetData.getBoolean("isLogged")) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tweek_widget_login);
                // loginText must be present. An empty value keeps the text defined in the layout.
                String loginText = widgetData.getString("loginText");
                if (!loginText.isEmpty()) {
                    views.setTextViewText(R.id.login_text, loginText);
                }
                Intent openIntent = new Intent(context, AppActivity.class);
                openIntent.putExtra("openFromWidget", true);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every widget instance share one
                // PendingIntent whose extras are refreshed. FLAG_IMMUTABLE stops the receiver from
                // altering it.
                PendingIntent openPendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.login_container, openPendingIntent);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }else {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tweek_widget);
                // Clears the row container first, so the rows added below replace those from an
                // earlier update instead of accumulating.
                views.removeAllViews(R.id.test_container);
                JSONArray tasks = widgetData.getJSONArray("tasks");

                String theme = getCurrentTheme(context);
                // White in dark theme and black in light. The same colour tints the logo and the
                // header and is reused for the empty-day message.
                Integer mainColor = context.getResources().getColor("dark".equals(theme) ? R.color.white : R.color.black);
                views.setInt(R.id.tweek, "setColorFilter",  mainColor);

                String todayText = widgetData.getString("todayText");
                views.setTextViewText(R.id.today_text, todayText.isEmpty() ? "Today" : todayText);
                views.setTextColor(R.id.today_text, mainColor);

                String bgName = "app_widget_background_main_" + theme;
                // Resolves app_widget_background_main_dark or app_widget_background_main_light by
                // name. getIdentifier returns 0 when no such drawable exists.
                int drawableBgId = context.getResources().getIdentifier(bgName, "drawable", context.getPackageName());
                views.setInt(R.id.container, "setBackgroundResource", drawableBgId);

                Integer moreTextColor = context.getResources().getColor("dark".equals(theme) ? R.color.white40 : R.color.black40);
                views.setTextColor(R.id.more_items, moreTextColor);

                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                // The maximum height comes from the widget options, in dp. It is 0 when the option
                // is absent, which leaves no rows.
                Integer height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                // With a height of 200, (200 - 82) / 23 = 118 / 23 = 5 rows under integer
                // division.
                Integer rowHeight = 23;

                // Number of task rows that fit into the widget's height, none when it is lower than 82
                Integer rowsCount = Math.max(0, (height - 82) / rowHeight);

                JSONArray todayTasks = getTodayTasks(tasks);

                // Takes the smaller of the task count and the row count. For example, 7 tasks with
                // 5 rows shows 5.
                Integer tasksCount = todayTasks.length() > rowsCount ? rowsCount : todayTasks.length();


                // Continuing the example, 7 - 5 = 2 gives "2 more", or the stored moreText in
                // place of "more". When rowsCount is 0, every task is counted here.
                if ((todayTasks.length() - rowsCount) > 0) {
                    String moreText = widgetData.getString("moreText");
                    views.setTextViewText(R.id.more_items, String.format("%s %s", (todayTasks.length() - rowsCount), moreText.isEmpty() ? "more" : moreText));
                    views.setViewVisibility(R.id.more_items, View.VISIBLE);
                }else if (todayTasks.length() == 0) {
                    // Reached only when there are no tasks today. The message uses the full main
                    // colour instead of the faded colour used for the "more" text.
                    String noTasksText = widgetData.getString("noTasksText");
                    views.setViewVisibility(R.id.more_items, View.VISIBLE);
                    views.setTextColor(R.id.more_items, mainColor);
                    views.setTextViewText(R.id.more_items, noTasksText.isEmpty() ? "No tasks for today" : noTasksText);
                }else {
                    // All of today's tasks fit, so the footer is hidden.
                    views.setViewVisibility(R.id.more_items, View.GONE);
                }



                for (int i = 0; i < tasksCount; i++) {
                    JSONObject task = todayTasks.getJSONObject(i);
                    // Each task must have a "color" object. A missing one throws, and the whole
                    // widget falls back to the login layout.
                    JSONObject taskColor =  task.getJSONObject("color");

                    Integer foregroundColor = getForegroundColor(context, taskColor);
                    Integer backgroundColor = getBackgroundColor(context, taskColor);

                    RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.tweek_widget_row);

                    row.setInt(R.id.repeat, "setColorFilter",  foregroundColor);
                    row.setInt(R.id.bell_icon, "setColorFilter",  foregroundColor);

                    // isRecurrent and hasReminder are both required. Each icon is hidden when its
                    // flag is false, after being tinted above.
                    if (!task.getBoolean("isRecurrent")) {
                        row.setViewVisibility(R.id.repeat, View.GONE);
                    }

                    if (!task.getBoolean("hasReminder")) {
                        row.setViewVisibility(R.id.bell_icon, View.GONE);
                    }

                    // The row's background image is tinted with the task colour rather than
                    // swapping drawables.
                    row.setInt(R.id.widget_background_image, "setColorFilter",  backgroundColor);
                    row.setTextViewText(R.id.test_text, task.getString("text"));
                    row.setTextColor(R.id.test_text, foregroundColor);

                    views.addView(R.id.test_container, row);
                }

                Intent openIntent = new Intent(context, AppActivity.class);
                openIntent.putExtra("openFromWidget", true);
                PendingIntent openPendingIntent = PendingIntent.getActivity(
                        context,
                        0,
                        openIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
                views.setOnClickPendingIntent(R.id.container, openPendingIntent);

                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        } catch (JSONException e) {
            // Prints the exception to standard output. The fallback layout skips loginText,
            // because the data that failed to parse may not contain it.
            System.out.println("Errrorororor: " + e);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tweek_widget_login);
            Intent openIntent = new Intent(context, AppActivity.class);
            openIntent.putExtra("openFromWidget", true);
            PendingIntent openPendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.login_container, openPendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Each widget id is rendered separately from the same shared-preferences data.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        appWidgetManager.getAppWidgetOptions(appWidgetId);

        // Re-renders after a resize, so the number of rows follows the new maximum height.
        updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
