/*
 * Backs a grid of numbered cells labelled 1 to count. Cells are inflated from one layout and
 * recycled through a NumberViewHolder kept as the view's tag; theme 1 gives each cell the
 * biblia_backblack background and the text colour #262626.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biblia.bilingue.R;

public class NumberGridAdapter extends BaseAdapter {
    Context context;
    int count;
    int theme;

    public NumberGridAdapter(Context context, int count, int theme) {
        this.context = context;
        this.count = count;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new NumberViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.biblia_grid_back, null);

            holder.text = view.findViewById(R.id.text);

            view.setTag(holder);

        } else {
            holder = (NumberViewHolder) convertView.getTag();
            view = convertView;
        }

        // Labels are one-based: position 0 shows 1, so with a count of 50 the last cell shows 50.
        holder.text.setText((position + 1) + "");

        // Only theme 1 sets the background and colour; other themes keep whatever the layout, or
        // an earlier bind of this recycled cell, gave it.
        if (theme == 1) {
            holder.text.setBackgroundResource(R.drawable.biblia_backblack);
            holder.text.setTextColor(Color.parseColor("#262626"));
        }

        return view;
    }

    class NumberViewHolder {
        TextView text;
    }
}
