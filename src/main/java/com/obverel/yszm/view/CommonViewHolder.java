/*
 * Reuses a list row's views between adapter calls. createCVH inflates a new row only when no
 * recycled one is passed, and the constructor stores the holder as that row's tag. A recycled row
 * gets its holder back from the tag. getView looks each id up once and serves later calls from the
 * SparseArray.
 */
package com.obverel.yszm.view;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A view holder for list adapters: inflates the row once and caches the views looked up in it.
 */
public class CommonViewHolder {
    public final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        // createCVH later casts the tag back, so a recycled convertView must have been made by
        // this class.
        convertView.setTag(this);
    }

    public static CommonViewHolder createCVH(View convertView, ViewGroup parent, int layoutRes) {
        if (convertView == null) {
            return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        }
        return (CommonViewHolder) convertView.getTag();
    }

    private View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTv(int id) {
        return (TextView) getView(id);
    }

    public ImageView getIv(int id) {
        return (ImageView) getView(id);
    }
}
