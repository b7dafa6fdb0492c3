/*
 * Holds one theme: packed int colors for the icon, the background and item text in plain,
 * background and completed states, plus an id and a sort value. Note.getThemeColor picks the
 * instance whose tid equals the note's themeType. When no display name is set, one is built from
 * the background color, and toString prints every color in hex.
 */
package com.dalsavo.notelist.entity;

import android.text.TextUtils;

public class ThemeColor extends BaseBean {
    private String colorName;   //颜色名称
    private int icoColor;       //按钮颜色值
    private int backgroundColor;//背景色

    private int textNoBgColor;  //普通条目文本颜色
    private int textHasBgColor; //背景条目文本颜色
    private int textBgColor;    //有背景色的正常条目文本颜色
    private int textBgCompleteColor;    //有背景色的完成条目文本颜色
    private int textCompleteColor;  //完成条目颜色

    /**
     * Compared with Note.themeType to find a note's theme.
     */
    private int tid;
    private int sort;

    public int getTid(){
        return this.tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getColorName() {
        if( TextUtils.isEmpty(colorName) ) {
            // Example: 0xFF336699 gives "ff336699", and characters 2 to 7 give "#336699", dropping
            // the top byte. This needs an 8-digit hex string, which holds when the top hex digit
            // is nonzero, as for any opaque color; a shorter string makes substring throw. The
            // name is cached, so a later setBackgroundColor does not change a name already built.
            colorName = "#" + Integer.toHexString(backgroundColor).toLowerCase().substring(2, 8);
        }
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setIcoColor(int icoColor) {
        this.icoColor = icoColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextNoBgColor(int textNoBgColor) {
        this.textNoBgColor = textNoBgColor;
    }

    public void setTextHasBgColor(int textHasBgColor) {
        this.textHasBgColor = textHasBgColor;
    }

    public void setTextBgColor(int textBgColor) {
        this.textBgColor = textBgColor;
    }

    public void setTextBgCompleteColor(int textBgCompleteColor) {
        this.textBgCompleteColor = textBgCompleteColor;
    }

    public void setTextCompleteColor(int textCompleteColor) {
        this.textCompleteColor = textCompleteColor;
    }

    public int getIcoColor() {
        return icoColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextNoBgColor() {
        return textNoBgColor;
    }

    public int getTextHasBgColor() {
        return textHasBgColor;
    }

    public int getTextBgColor() {
        return textBgColor;
    }

    public int getTextBgCompleteColor() {
        return textBgCompleteColor;
    }

    public int getTextCompleteColor() {
        return textCompleteColor;
    }

    @Override
    public String toString() {
        // Integer.toHexString drops leading zeros and keeps the top byte, so a color can print
        // with fewer than 8 digits.
        return "ThemeColor{" +
                "icoColor=#" + Integer.toHexString(icoColor) +
                ", backgroundColor=#" + Integer.toHexString(backgroundColor) +
                ", textNoBgColor=#" + Integer.toHexString(textNoBgColor) +
                ", textHasBgColor=#" + Integer.toHexString(textHasBgColor) +
                ", textBgColor=#" + Integer.toHexString(textBgColor) +
                ", textBgCompleteColor=#" + Integer.toHexString(textBgCompleteColor) +
                ", textCompleteColor=#" + Integer.toHexString(textCompleteColor) +
                ", tid=" + tid +
                ", sort=" + sort +
                '}';
    }
}
