/*
 * Binds the DownloadItem list to MainActivity's list, one row per item showing name, description
 * and a button. Rows are recycled: a row is inflated only when no convertView is passed, and its
 * ViewHolder rides in the row's tag so later binds skip findViewById. The button's label tells
 * whether the item's package is installed, and its clicks go to a DownloadClickListener built for
 * that row.
 */
package com.fendetra.element.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fendetra.element.dao.DownloadItem;
import com.fendetra.element.wallpaper.PackageUtils;
import com.fendetra.xueronghua.R;

import java.util.List;

class DownloadAdapter extends BaseAdapter {
    final MainActivity activity;
    private final List<DownloadItem> items;

    DownloadAdapter(MainActivity activity, List<DownloadItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.download_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.download_name);
            holder.description = (TextView) convertView.findViewById(R.id.download_description);
            holder.button = (Button) convertView.findViewById(R.id.download_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownloadItem item = this.items.get(position);
        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());
        // Checked on every bind, so once Downloader calls notifyDataSetChanged the label is
        // recomputed from the package manager.
        boolean installed = PackageUtils.isInstalled(this.activity.getPackageManager(), item.getPackageName());
        holder.button.setText(installed ? R.string.star : R.string.download);
        // A new listener on each bind, because a recycled row's holder may now show a different
        // item.
        holder.button.setOnClickListener(new DownloadClickListener(this, item.getPackageName(), holder, item));
        return convertView;
    }
}
