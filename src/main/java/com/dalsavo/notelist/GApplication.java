package com.dalsavo.notelist;

import android.app.Application;
import android.content.Context;

import com.dalsavo.notelist.alarm.AlarmScheduler;
import com.dalsavo.notelist.data.NotesDbHelper;
import com.dalsavo.notelist.data.theme.ThemeColorTable;
import com.dalsavo.notelist.entity.ThemeColor;
import com.dalsavo.notelist.theme.ThemeManager;
import com.dalsavo.notelist.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Sets up the app-wide statics before the first screen. The theme colours are loaded here and
 * waited for, because the splash screen reads them synchronously.
 */
public class GApplication extends Application {
    public static GApplication app;
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        context = getApplicationContext();
        appContext = context;
        NotesDbHelper.initInstance();
        ToastUtil.init(this);
        AlarmScheduler.initialize(this);
        try {
            ThemeManager.setThemeColors((ArrayList<ThemeColor>) new ThemeColorTable().loadThemes(null).get());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Today as "yyyy-MM-dd", the day format that Note compares alert days with.
     */
    public static String getTodayDate() {
        return formatDay(Calendar.getInstance());
    }

    public static String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return formatDay(calendar);
    }

    private static String formatDay(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
