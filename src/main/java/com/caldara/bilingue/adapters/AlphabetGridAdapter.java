/*
 * Backs a grid of letter cells whose size is set by count: getView turns each position into one
 * character and puts it into a recycled or newly inflated cell. A LetterViewHolder, stored as the
 * view's tag, carries the cell's TextView so reused cells skip the lookup.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biblia.bilingue.R;

public class AlphabetGridAdapter extends BaseAdapter {
    Context context;
    int count;

    /**
     * count is the number of cells; with 26 the cells run from A to Z, and any position from 26 up
     * gives a character code past 'Z'.
     */
    public AlphabetGridAdapter(Context context, int count, int theme) {
        this.context = context;
        this.count = count;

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
        LetterViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new LetterViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.biblia_grid_back, null);

            holder.text = view.findViewById(R.id.text);

            view.setTag(holder);

        } else {
            holder = (LetterViewHolder) convertView.getTag();
            view = convertView;
        }

        // Position 0 shows 'A', 1 shows 'B', and so on
        holder.text.setText("" + (char) (position + 65));

        return view;
    }

    class LetterViewHolder {
        TextView text;
    }
}
