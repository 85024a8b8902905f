package com.caldara.bilingue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.model.TextTriple;

import java.util.List;

/**
 * A row per feed entry showing its name (TextTriple second: cid, name, image).
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context context;
    private List<TextTriple> items;

    public CategoryAdapter(Context context, List<TextTriple> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.biblia_row_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getSecond());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.category_name);
        }
    }
}
