/*
 * Lists VideoItems in rows whose layout root must be a TextView: getView lets ArrayAdapter inflate
 * or recycle the row, then sets the item's title in place of its toString text.
 */
package com.evtalix.driventowingamplay.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtalix.driventowingamplay.models.VideoItem;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<VideoItem> {

    public CategoryAdapter(Context context, int layout, List<VideoItem> items) {
        super(context, layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
