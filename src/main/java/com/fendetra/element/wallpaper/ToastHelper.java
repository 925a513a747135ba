/*
 * Builds, but does not show, a toast from the custom R.layout.toast view with the given text, text
 * color and duration, centered with zero offsets.
 */
package com.fendetra.element.wallpaper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetra.xueronghua.R;

public class ToastHelper {
    public static Toast makeToast(Context context, String message, int length, int color) {
        Toast toast = new Toast(context);
        // The length argument goes straight to Toast.setDuration without translation.
        toast.setDuration(length);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with no parent because the toast owns it via setView.
        View view = inflater.inflate(R.layout.toast, null);
        TextView des = (TextView)view.findViewById(R.id.toast_des);
        des.setText(message);
        des.setTextColor(color);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(view);
        return toast;
    }
}
