/*
 * Resolves theme colors for notes and for the app-wide selected theme. The selected theme id is
 * cached in a field, where -1 means not yet loaded. It is loaded lazily from preferences and
 * written back on change. The theme list must be filled through setThemeColors, or through the
 * list from getThemeColors, before any color lookup, since findThemeColor reads the field
 * directly.
 */
package com.dalsavo.notelist.theme;

import com.dalsavo.notelist.GApplication;
import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.entity.ThemeColor;
import com.dalsavo.notelist.util.PreferenceHelper;

import java.util.ArrayList;

public class ThemeManager {

    private static int selectedTheme = -1;
    private static ArrayList<ThemeColor> themeColors;

    public static int getSelectedTheme() {
        // The preference is read with default 0, so an absent preference selects theme 0, and the
        // -1 marker is replaced after the first call.
        if (selectedTheme == -1) {
            selectedTheme = PreferenceHelper.getInt(GApplication.context, "001", 0);
        }
        return selectedTheme;
    }

    public static void setSelectedTheme(int selectedTheme) {
        // Updates the cache and the preference together, so later reads and later launches agree.
        ThemeManager.selectedTheme = selectedTheme;
        PreferenceHelper.putInt(GApplication.context, "001", ThemeManager.selectedTheme);
    }

    /**
     * Reads one color from the theme with this tid via findThemeColor; the other getters ending in
     * ById work the same way for their own color.
     */
    public static int getBackgroundColorById(int tid) {
        ThemeColor themeColor = findThemeColor(tid);
        return themeColor.getBackgroundColor();
    }

    /**
     * A null note uses the globally selected theme, otherwise the note's own theme color. The same
     * rule applies to the other methods that take a note.
     */
    public static int getBackgroundColor(Note note) {
        int result;
        if (note != null) {
            result = note.getThemeColor().getBackgroundColor();
        } else {
            // getSelectedTheme loads the preference into the field, so the field read next holds a
            // real id; the same lazy load repeats in every getter below that takes a note.
            if (selectedTheme < 0) {
                getSelectedTheme();
            }
            result = getBackgroundColorById(selectedTheme);
        }
        return result;
    }

    public static int getTextNoBgColorById(int tid) {
        ThemeColor themeColor = findThemeColor(tid);
        return themeColor.getTextNoBgColor();
    }

    public static int getTextNoBgColor(Note note) {
        int result;
        if (note != null) {
            result = note.getThemeColor().getTextNoBgColor();
        } else {
            if (selectedTheme < 0) {
                getSelectedTheme();
            }
            result = getTextNoBgColorById(selectedTheme);
        }
        return result;
    }

    public static int getTextHasBgColorById(int tid) {
        ThemeColor themeColor = findThemeColor(tid);
        return themeColor.getTextHasBgColor();
    }

    public static int getTextHasBgColor(Note note) {
        int result;
        if (note != null) {
            result = note.getThemeColor().getTextHasBgColor();
        } else {
            if (selectedTheme < 0) {
                getSelectedTheme();
            }
            result = getTextHasBgColorById(selectedTheme);
        }
        return result;
    }

    public static int getTextBgColorById(int tid) {
        ThemeColor themeColor = findThemeColor(tid);
        return themeColor.getTextBgColor();
    }

    public static int getTextBgColor(Note note) {
        int result;
        if (note != null) {
            result = note.getThemeColor().getTextBgColor();
        } else {
            if (selectedTheme < 0) {
                getSelectedTheme();
            }
            result = getTextBgColorById(selectedTheme);
        }
        return result;
    }

    public static int getTextBgCompleteColorById(int tid) {
        ThemeColor themeColor = findThemeColor(tid);
        return themeColor.getTextBgCompleteColor();
    }

    public static int getTextBgCompleteColor(Note note) {
        int result;
        if (note != null) {
            result = note.getThemeColor().getTextBgCompleteColor();
        } else {
            if (selectedTheme < 0) {
                getSelectedTheme();
            }
            result = getTextBgCompleteColorById(selectedTheme);
        }
        return result;
    }

    public static int getTextCompleteColorById(int tid) {
        ThemeColor themeColor = findThemeColor(tid);
        return themeColor.getTextCompleteColor();
    }

    public static int getTextCompleteColor(Note note) {
        int result;
        if (note != null) {
            result = note.getThemeColor().getTextCompleteColor();
        } else {
            if (selectedTheme < 0) {
                getSelectedTheme();
            }
            result = getTextCompleteColorById(selectedTheme);
        }
        return result;
    }

    // 找不到对应 tid 时返回第一个主题
    public static ThemeColor findThemeColor(int tid) {
        // Linear scan in list order, so if two themes share a tid the first one wins. A null list
        // throws NullPointerException, and an empty list throws IndexOutOfBoundsException at
        // get(0) when nothing matches.
        for (ThemeColor themeColor : themeColors) {
            if (themeColor.getTid() == tid) {
                return themeColor;
            }
        }
        return themeColors.get(0);
    }

    public static ArrayList<ThemeColor> getThemeColors() {
        // Creates the list on the first call and returns the live list, so adding to it fills what
        // findThemeColor searches.
        if (themeColors == null) {
            themeColors = new ArrayList<>();
        }
        return themeColors;
    }

    /**
     * Replaces the list wholesale; the object passed in is the one searched afterwards.
     */
    public static void setThemeColors(ArrayList<ThemeColor> themeColors) {
        ThemeManager.themeColors = themeColors;
    }
}
