/*
 * Models one list entry with text, a sort value, a type, a status, an optional alert time and a
 * theme id, linked into a tree through a parent reference and a child list. Status changes,
 * database updates, cache add and remove, and alert scheduling all recurse into the child notes,
 * so one call on a note reaches its whole subtree. The alert strings and the theme color are
 * caches built on demand from alertTime and themeType, and their setters clear them so the next
 * getter rebuilds them. Ordering comes from compareTo, while equals and hashCode use only the id,
 * which also decides cache removal.
 */
package com.dalsavo.notelist.entity;

import android.text.TextUtils;

import com.dalsavo.notelist.GApplication;
import com.dalsavo.notelist.R;
import com.dalsavo.notelist.alarm.AlarmScheduler;
import com.dalsavo.notelist.cache.NoteCache;
import com.dalsavo.notelist.data.ResultCallback;
import com.dalsavo.notelist.data.theme.NoteDao;
import com.dalsavo.notelist.theme.ThemeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Note extends BaseBean implements Comparable<Note> {
    // 笔记类型标签
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    // 笔记状态标签
    public static final int STATUS_NORMAL = 0;      //正常
    public static final int STATUS_COMPLETE = 1;    //已完成
    public static final int STATUS_DELETE = 2;      //删除

    /**
     * Starts at -1 until a stored id is set; because equality uses the id alone, notes that all
     * still hold -1 are equal to each other.
     */
    private long id = -1;           //笔记编号
    private String text;            //笔记文本
    private long sort;              //排序值

    private int type = TYPE_FIRST;  //笔记类型
    private long alertTime = 0;     //笔记提醒时间
    /**
     * These three strings are built from alertTime by refreshDateTime, and a getter rebuilds them
     * when it finds them empty while an alert is set.
     */
    private String alertText;       //提醒时间文本
    private String alertTextDate;   //提醒时间日期
    private String alertTextTime;   //提醒时间时间

    private int themeType;          //主题类型
    /**
     * Resolved from themeType on first use in getThemeColor and dropped by setThemeType.
     */
    private ThemeColor themeColor;  //主题信息

    private long parentId;          //父笔记编号
    private int status;             //状态标签

    private Note parentNote;        //父笔记引用
    /**
     * Stays null until it is set or getChildNotes creates an empty list; the recursive methods
     * skip a null list.
     */
    private ArrayList<Note> childNotes; //子笔记列表

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public long getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;

        // Clearing the derived strings makes the next alert-text getter rebuild them from the new
        // time; with a time of 0 or less they stay null.
        alertTextDate = null;
        alertTextTime = null;
        alertText = null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;

        // Each child calls setStatus in turn, so the status reaches every descendant, not just the
        // direct children.
        if( childNotes != null ) {
            for (Note child:childNotes) {
                child.setStatus(this.status);
            }
        }
    }

    public String getAlertText() {
        // Rebuilds only when an alert exists; a non-empty value set through setAlertText is kept
        // until setAlertTime clears it.
        if( alertTime > 0 && TextUtils.isEmpty(alertText) ) {
            refreshDateTime();
        }
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getAlertTextDate() {
        if( alertTime > 0 && TextUtils.isEmpty(alertTextDate) ) {
            refreshDateTime();
        }
        return alertTextDate;
    }

    public void setAlertTextDate(String alertTextDate) {
        this.alertTextDate = alertTextDate;
    }

    public String getAlertTextTime() {
        if( alertTime > 0 && TextUtils.isEmpty(alertTextTime) ) {
            refreshDateTime();
        }
        return alertTextTime;
    }

    public void setAlertTextTime(String alertTextTime) {
        this.alertTextTime = alertTextTime;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;

        themeColor = null;
    }

    public void refreshDateTime(){
        if( alertTime > 0 ) {
            // The pattern uses a 12-hour clock with the am/pm marker; "yyyy-MM-dd" fills the first
            // 10 characters and index 10 is a space, so the date is substring(0, 10) and the
            // marker plus time run from index 11.
            alertText = new SimpleDateFormat("yyyy-MM-dd a hh:mm").format(new Date(alertTime));
            alertTextDate = alertText.substring(0, 10);
            alertTextTime = alertText.substring(11);

            // Only the display text swaps the date for the today or tomorrow word; alertTextDate
            // and alertTextTime keep the raw parts, and any other day keeps the full formatted
            // text.
            if (GApplication.getTodayDate().equals(alertTextDate)) {
                alertText = GApplication.app.getString(R.string.today_fa) + " " + alertTextTime;
            } else if (GApplication.getTomorrowDate().equals(alertTextDate)) {
                alertText = GApplication.app.getString(R.string.tomorrow_fa) + " " + alertTextTime;
            }
        }
    }

    /**
     * Uses a 24-hour clock, unlike refreshDateTime, but the same "yyyy-MM-dd" day, so the day is
     * the first 10 characters and the time starts at index 11.
     */
    public static String getAlertText(long time) {
        String result = new SimpleDateFormat("yyyy-MM-dd a HH:mm").format(new Date(time));

        String day = result.substring(0, 10);
        String daytime = result.substring(11);

        // Uses the today and tomorrow strings rather than the today_fa and tomorrow_fa ones that
        // refreshDateTime uses.
        if (GApplication.getTodayDate().equals(day)) {
            result = GApplication.app.getString(R.string.today) + " " + daytime;
        } else if (GApplication.getTomorrowDate().equals(day)) {
            result = GApplication.app.getString(R.string.tomorrow) + " " + daytime;
        }

        return result;
    }

    public Note getParentNote() {
        return parentNote;
    }

    public void setParentNote(Note parentNote) {
        this.parentNote = parentNote;
    }

    public ArrayList<Note> getChildNotes() {
        // Creating the list on demand lets callers add children directly; after that, the
        // recursive methods walk the list even when it is empty.
        if( childNotes == null ) {
            childNotes = new ArrayList<>();
        }
        return childNotes;
    }

    public void setChildNotes(ArrayList<Note> childNotes) {
        this.childNotes = childNotes;
    }

    public void updateDb(){
        updateDb(null);
    }

    public void updateDb(ResultCallback<Integer> callback){
        // Only this note's update gets the caller's callback; each child is written with a null
        // callback.
        new NoteDao().updateNote( this, callback );

        if( childNotes != null ) {
            for (Note child:childNotes) {
                child.updateDb(null);
            }
        }
    }

    public void removeFromCache() {
        // remove matches by equals, so a cached note with the same id is removed even if it is a
        // different object.
        NoteCache.getNotes().remove(this);

        if( childNotes != null ) {
            for (Note child:childNotes) {
                child.removeFromCache();
            }
        }
    }

    public void addToCache() {
        NoteCache.addNote(this);

        if( childNotes != null ) {
            for (Note child:childNotes) {
                child.addToCache();
            }
        }
    }

    public void changeAlert(){
        // Only alerts still in the future are touched: a normal note is scheduled and a completed
        // or deleted one is cancelled. Past or unset alerts are left alone, but the children are
        // still visited.
        if( this.alertTime > System.currentTimeMillis() ) {
            if( this.status == STATUS_NORMAL ) {
                AlarmScheduler.scheduleAlert(this);
            } else {
                AlarmScheduler.cancelAlert(this);
            }
        }

        if( childNotes != null ) {
            for (Note child:childNotes) {
                child.changeAlert();
            }
        }
    }

    /**
     * Order: higher type first; within a type, lower status first, so normal status is ahead of
     * the others; within the same status, higher sort first. Notes alike in all three compare as 0.
     */
    @Override
    public int compareTo(Note rightNote) {
        int result = 1;

        // Trace: with this type 2 and right type 2, and statuses 0 and 1, the result is -1, so
        // this sorts first; if right has the higher type, the initial 1 stands and right sorts
        // first.
        if (rightNote.getType() <= this.getType()) {
            if (rightNote.getType() < this.getType()) {
                result = -1;
            } else {
                if (this.getStatus() != rightNote.getStatus()) {
                    if (rightNote.getStatus() > this.getStatus()) {
                        result = -1;
                    }
                } else {
                    if (rightNote.getSort() < this.getSort()) {
                        result = -1;
                    } else if (rightNote.getSort() == this.getSort()) {
                        result = 0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Identity is the id alone, so two objects with the same id are equal whatever their other
     * fields hold, and hashCode follows the id to match.
     */
    @Override
    public boolean equals(Object o) {
        return id == ((Note)o).getId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id by XOR of its upper and lower halves, so any id from 0 up to 2^31-1
        // hashes to itself, e.g. 42 to 42.
        return (int) (id ^ (id >>> 32));
    }


    public ThemeColor getThemeColor() {
        if( this.themeColor == null ) {
            // There is no break, so when several themes share the tid the last one wins.
            for (ThemeColor currentTheme : ThemeManager.getThemeColors()) {
                if (currentTheme.getTid() == this.themeType) {
                    this.themeColor = currentTheme;
                }
            }
        }

        if( this.themeColor == null ){
            // When no theme matches themeType, ThemeManager.findThemeColor(0) supplies the
            // fallback, which is then cached.
            this.themeColor = ThemeManager.findThemeColor(0);
        }
        return themeColor;
    }
}
