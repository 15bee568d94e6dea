package com.mikepenz.materialdrawer.model.interfaces;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the drawer library's item type: an item makes the row that the drawer shows.
 */
public interface IDrawerItem {
    View getView(Context context);
}
