/*
 * Makes a fresh TextView row on each call, with no recycling, selection state or description,
 * unlike the library's item.
 */
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * Stand-in for the drawer library's PrimaryDrawerItem: a row with an icon and a name.
 */
public class PrimaryDrawerItem implements IDrawerItem {
    private String name;
    private Drawable icon;

    public PrimaryDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    public PrimaryDrawerItem withIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public View getView(Context context) {
        TextView row = new TextView(context);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        row.setTextColor(0xFF212121);
        row.setTextSize(16);
        row.setText(name);
        return row;
    }
}
