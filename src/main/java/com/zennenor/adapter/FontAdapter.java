/*
 * Adds nothing to MyAdapter; the given drawable ids list unchanged.
 */
package com.zennenor.adapter;

import android.content.Context;

public class FontAdapter extends MyAdapter {

    public FontAdapter(Context context, int[] ids) {
        super(context, ids);
    }
}
