/*
 * Holds the settings of one swipe menu button behind chained setters. SwipeMenuLayout reads them
 * when it builds the button's ImageView.
 */
package com.dalsavo.notelist.widget.swipeRecyclerViewLib;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background drawable or an icon, and its size in pixels.
 */
public class SwipeMenuItem {
    /**
     * The context the button's ImageView is created with.
     */
    private Context context;
    private int id;
    private Drawable background;
    /**
     * A drawable resource id. 0, the default, means no image is set.
     */
    private int icon;
    /**
     * Width and height in pixels become the ImageView's LinearLayout params, so a menu is as wide
     * as the sum of its buttons' widths.
     */
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * Each setter returns this, so an item can be built in one expression.
     */
    public SwipeMenuItem setId(int id) {
        this.id = id;
        return this;
    }

    public SwipeMenuItem setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public SwipeMenuItem setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getId() {
        return id;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getIcon() {
        return icon;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
