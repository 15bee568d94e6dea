/*
 * Shows the drawer as a plain panel added to the activity's content frame instead of the library's
 * DrawerLayout, with no sliding or swipe to open.
 */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toolbar;

import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;

/**
 * Stand-in for the drawer library's Drawer: a panel over the activity with the header and the
 * items, opened and closed by the toolbar's navigation button. A click or a long click on an item
 * closes the panel and calls the listener with the item's position.
 */
public class Drawer {
    private Activity activity;
    private Toolbar toolbar;
    private int gravity;
    private AccountHeader.Result accountHeader;
    private OnDrawerItemClickListener onDrawerItemClickListener;
    private OnDrawerItemLongClickListener onDrawerItemLongClickListener;

    public interface OnDrawerItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem);
    }

    public interface OnDrawerItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem);
    }

    public Drawer withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Drawer withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /**
     * Ignored in this stub; the library can place the drawer below the toolbar.
     */
    public Drawer withDisplayBelowToolbar(boolean displayBelowToolbar) {
        return this;
    }

    public Drawer withActionBarDrawerToggleAnimated(boolean animated) {
        return this;
    }

    public Drawer withDrawerGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Ignored here; the library restores the drawer's selection from this bundle.
     */
    public Drawer withSavedInstance(Bundle savedInstance) {
        return this;
    }

    /**
     * Ignored here, so no item shows as selected; the library selects the item at this position.
     */
    public Drawer withSelectedItem(int selectedItem) {
        return this;
    }

    /**
     * Ignored here, because build always wires the toolbar's navigation button to toggle the
     * panel; the library leaves out its toggle when this is false.
     */
    public Drawer withActionBarDrawerToggle(boolean actionBarDrawerToggle) {
        return this;
    }

    public Drawer withAccountHeader(AccountHeader.Result accountHeader) {
        this.accountHeader = accountHeader;
        return this;
    }

    public Drawer withOnDrawerItemClickListener(OnDrawerItemClickListener listener) {
        this.onDrawerItemClickListener = listener;
        return this;
    }

    public Drawer withOnDrawerItemLongClickListener(OnDrawerItemLongClickListener listener) {
        this.onDrawerItemLongClickListener = listener;
        return this;
    }

    public Result build() {
        return new Result();
    }

    public class Result {
        private final ArrayList<IDrawerItem> drawerItems = new ArrayList<IDrawerItem>();
        private final LinearLayout panel;
        private final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return drawerItems.size();
            }

            @Override
            public Object getItem(int position) {
                return drawerItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return drawerItems.get(position).getView(activity);
            }
        };

        Result() {
            ListView list = new ListView(activity);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    panel.setVisibility(View.GONE);
                    if (onDrawerItemClickListener != null) {
                        onDrawerItemClickListener.onItemClick(parent, view, position, id, drawerItems.get(position));
                    }
                }
            });
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    panel.setVisibility(View.GONE);
                    return onDrawerItemLongClickListener != null
                            && onDrawerItemLongClickListener.onItemLongClick(parent, view, position, id, drawerItems.get(position));
                }
            });

            panel = new LinearLayout(activity);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(0xFFFFFFFF);
            panel.setVisibility(View.GONE);
            if (accountHeader != null) {
                panel.addView(accountHeader.getView(), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.round(140 * activity.getResources().getDisplayMetrics().density)));
            }
            panel.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            content.addView(panel, new FrameLayout.LayoutParams(
                    Math.round(280 * activity.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT, gravity));

            toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }

        public void addItem(IDrawerItem drawerItem) {
            drawerItems.add(drawerItem);
            adapter.notifyDataSetChanged();
        }

        public ArrayList<IDrawerItem> getDrawerItems() {
            return drawerItems;
        }

        public BaseAdapter getAdapter() {
            return adapter;
        }
    }
}
