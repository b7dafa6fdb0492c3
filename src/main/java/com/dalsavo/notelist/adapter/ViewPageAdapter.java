/*
 * Serves a caller-supplied list of views as ViewPager pages. instantiateItem adds the page's view
 * to the container and returns that same view as its key, which is why isViewFromObject compares
 * by identity. destroyItem removes the view by position. With the no-arg constructor the list is
 * null and the count is zero.
 */
package com.dalsavo.notelist.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter
{
    private List<View> views;
    public ViewPageAdapter(List<View> views)
    {
        this.views = views;
    }
    public ViewPageAdapter()
    {
    }
    @Override
    public int getCount()
    {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(views.get(position));
        return views.get(position);
    }

}
