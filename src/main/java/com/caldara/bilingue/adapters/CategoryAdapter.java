/*
 * Binds a list of TextTriple entries into rows. Each row is named with the entry's second value
 * and loads an image from its third value on a background AsyncTask. Each bind hides the image,
 * tags the view with a new task and starts that task. The task's result is shown only if the tag
 * still names that task.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.model.TextTriple;
import com.caldara.bilingue.util.NetworkUtils;

import java.util.List;

/**
 * A row per feed entry showing its image, once loaded, beside its name (TextTriple: cid, name,
 * image).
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
        // Hidden until a bitmap arrives, so a recycled row never shows the image of its previous
        // entry.
        holder.imageView.setVisibility(View.GONE);
        LoadImageTask task = new LoadImageTask(holder.imageView);
        // The tag marks the latest task for this view. Tasks from earlier binds still run to the
        // end, but their results are dropped.
        holder.imageView.setTag(task);
        // The first argument is the feed address from NetworkUtils and the second the entry's
        // image value; fetchBitmap receives them in this order.
        task.execute(NetworkUtils.feedUrl(context), items.get(position).getThird());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView imageView;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.category_name);
            imageView = view.findViewById(R.id.category_image);
        }
    }

    /**
     * Loads (feed address, image value) and shows the bitmap, unless the row has been bound again
     * since; without a bitmap the row keeps the name alone.
     */
    private static class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Held directly, so the task keeps the view reachable until it finishes.
         */
        private final ImageView imageView;

        LoadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the main thread. A null result leaves the image hidden.
            return NetworkUtils.fetchBitmap(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Compared by identity: if a newer bind has replaced the tag, this older task shows
            // nothing.
            if (bitmap != null && imageView.getTag() == this) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
