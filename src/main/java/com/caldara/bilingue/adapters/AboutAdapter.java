/*
 * Binds AboutFragment's list of items into rows and picks each row's click target from its icon
 * resource alone. The email, rate, more-apps and privacy icons each map to an address, and a tap
 * on such a row then starts an activity for that address. The address is worked out again on every
 * bind, so it always matches the item now in the row.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.fragments.AboutFragment;

import java.util.List;

/**
 * A row per AboutFragment.AboutItem: icon, title and subtitle. The email, rate, more apps and
 * privacy rows open what MainActivity opens for them; the other rows do nothing.
 */
public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder> {

    private List<AboutFragment.AboutItem> items;
    private Context context;

    public AboutAdapter(List<AboutFragment.AboutItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public AboutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.biblia_row_about, parent, false);
        return new AboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AboutViewHolder holder, int position) {
        AboutFragment.AboutItem item = items.get(position);
        holder.iconView.setImageResource(item.getIconRes());
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());
        // Stays null for any other icon, which leaves the row without a click action.
        String uri = null;
        // Rows are told apart by their icon, not by their title, so any new item that uses one of
        // these icons also gets that icon's action.
        if (item.getIconRes() == R.drawable.biblia_ic_other_email) {
            // The subtitle text is used as the email address itself, so the subtitle shown and the
            // address used are always the same.
            uri = "mailto:" + item.getSubtitle();
        } else if (item.getIconRes() == R.drawable.biblia_ic_other_rate) {
            // The store page of the installed package, so the link follows the application id of
            // whichever build is running.
            uri = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        } else if (item.getIconRes() == R.drawable.biblia_ic_other_more) {
            uri = context.getString(R.string.play_more_apps);
        } else if (item.getIconRes() == R.drawable.biblia_ic_other_privacy) {
            uri = context.getString(R.string.privacy_policy_url);
        }
        // A mailto address uses ACTION_SENDTO so that only email apps respond; every other address
        // opens with ACTION_VIEW.
        final Intent intent = uri == null ? null
                : new Intent(uri.startsWith("mailto:") ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, Uri.parse(uri));
        // A null listener clears any listener left from an earlier bind of this recycled row.
        holder.itemView.setOnClickListener(intent == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AboutViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView subtitleView;

        public AboutViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.about_icon);
            titleView = view.findViewById(R.id.about_title);
            subtitleView = view.findViewById(R.id.about_subtitle);
        }
    }
}
