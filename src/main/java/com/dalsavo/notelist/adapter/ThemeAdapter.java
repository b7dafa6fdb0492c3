/*
 * Lists the theme colors from ThemeManager as selectable swatches and marks the one whose tid
 * matches the current theme color. Each row's background comes from ThemeManager by the row's
 * position. Its label and selection marks are drawn in the current theme's no-background text
 * color. setThemeColor must be called before any row binds, and a new selection shows only once
 * rows are bound again.
 */
package com.dalsavo.notelist.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.dalsavo.notelist.R;
import com.dalsavo.notelist.theme.ThemeManager;
import com.dalsavo.notelist.entity.ThemeColor;
import com.dalsavo.notelist.widget.MyTextView;

public class ThemeAdapter extends BaseItemAdapter<ThemeColor>
{
    /**
     * The item list is taken once, at construction, from ThemeManager.getThemeColors.
     */
    public ThemeAdapter(Context context)
    {
        super(context);
        setItems(ThemeManager.getThemeColors());
    }
    /**
     * This must be set with setThemeColor before the first bind, because bindItem
     * dereferences it.
     */
    private ThemeColor themeColor;
    @Override
    protected int getItemLayoutId(int type)
    {
        return R.layout.item_theme;
    }

    @Override
    protected void bindItem(ItemHolder holder, int position, ThemeColor item)
    {
        log("test", "t:" + item);
        // A tid match shows four border lines and the selection icon, all tinted in the current
        // theme's text color. Other rows hide them as INVISIBLE, so a row keeps the same size
        // whether it is selected or not.
        if (themeColor.getTid() == item.getTid())
        {
            findChildView(holder,R.id.line_top,View.class).setVisibility(View.VISIBLE);
            findChildView(holder,R.id.line_start,View.class).setVisibility(View.VISIBLE);
            findChildView(holder,R.id.line_end,View.class).setVisibility(View.VISIBLE);
            findChildView(holder,R.id.line_bottom,View.class).setVisibility(View.VISIBLE);
            findChildView(holder,R.id.line_top,View.class).setBackgroundColor(themeColor.getTextNoBgColor());
            findChildView(holder,R.id.line_start,View.class).setBackgroundColor(themeColor.getTextNoBgColor());
            findChildView(holder,R.id.line_end,View.class).setBackgroundColor(themeColor.getTextNoBgColor());
            findChildView(holder,R.id.line_bottom,View.class).setBackgroundColor(themeColor.getTextNoBgColor());
            findChildView(holder,R.id.iv_item_theme_sel,View.class).setBackgroundTintList(ColorStateList.valueOf(themeColor.getTextNoBgColor()));
            findChildView(holder,R.id.iv_item_theme_sel,View.class).setVisibility(View.VISIBLE);
        }
        else
        {
            findChildView(holder,R.id.line_top,View.class).setVisibility(View.INVISIBLE);
            findChildView(holder,R.id.line_start,View.class).setVisibility(View.INVISIBLE);
            findChildView(holder,R.id.line_end,View.class).setVisibility(View.INVISIBLE);
            findChildView(holder,R.id.line_bottom,View.class).setVisibility(View.INVISIBLE);
            findChildView(holder,R.id.iv_item_theme_sel,View.class).setVisibility(View.INVISIBLE);
        }
        // Clicks on the row container report this position.
        attachClickListener(position, findChildView(holder,R.id.ly_item_theme_con,View.class));
        // The row's position is passed as the color id, so a row's background follows its position
        // in the list, not the item's tid.
        findChildView(holder,R.id.ly_item_theme,View.class).setBackgroundColor(ThemeManager.getBackgroundColorById(position));
        findChildView(holder,R.id.tv_item_theme,MyTextView.class).setText(item.getColorName());
        findChildView(holder,R.id.tv_item_theme,MyTextView.class).setTextColor(themeColor.getTextNoBgColor());
        // Spacing, padding and box background are reset to plain values on every bind, so the
        // label draws as plain text.
        findChildView(holder,R.id.tv_item_theme,MyTextView.class).setLineSpacing(0.0f, 1.0f);
        findChildView(holder,R.id.tv_item_theme,MyTextView.class).setPadding(0, 0, 0, 0);
        findChildView(holder,R.id.tv_item_theme,MyTextView.class).setTextBackGroundColor(Color.TRANSPARENT);

    }
    public void setThemeColor(ThemeColor themeColor)
    {
        this.themeColor = themeColor;
    }
}
