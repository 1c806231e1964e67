/*
 * Adds nothing to MyAdapter; the given drawable ids list unchanged.
 */
package com.zennenor.adapter;

import android.content.Context;

public class EffectAdapter extends MyAdapter {

    public EffectAdapter(Context context, int[] ids) {
        super(context, ids);
    }
}
