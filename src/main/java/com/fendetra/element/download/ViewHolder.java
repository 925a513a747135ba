/*
 * Caches a row's three views; DownloadAdapter stores it in the row's tag.
 */
package com.fendetra.element.download;

import android.widget.Button;
import android.widget.TextView;

class ViewHolder {
    TextView name;
    TextView description;
    Button button;
}
