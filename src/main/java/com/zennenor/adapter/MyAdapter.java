/*
 * Backs a list view with a fixed array of drawable resource ids. The count, the item and the row
 * view all index that same array, and a row's id is simply its position.
 */
package com.zennenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Lists drawables by resource id, one ImageView a row.
 */
public class MyAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's array is stored by reference, not copied.
     */
    private final int[] ids;

    public MyAdapter(Context context, int[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return ids[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused by casting it, which holds because this adapter only ever
        // creates ImageViews.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);
        imageView.setImageResource(ids[position]);
        return imageView;
    }
}
