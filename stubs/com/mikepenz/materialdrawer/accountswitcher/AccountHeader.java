/*
 * Builds only a background ImageView; compact style, saved state and profile images are ignored,
 * unlike in the library.
 */
package com.mikepenz.materialdrawer.accountswitcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the drawer library's AccountHeader: the drawer's header, showing its background
 * image.
 */
public class AccountHeader {
    private Activity activity;
    private int headerBackground;

    public AccountHeader withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AccountHeader withCompactStyle(boolean compactStyle) {
        return this;
    }

    public AccountHeader withSavedInstance(Bundle savedInstance) {
        return this;
    }

    public AccountHeader withThreeSmallProfileImages(boolean threeSmallProfileImages) {
        return this;
    }

    public AccountHeader withHeaderBackground(int headerBackground) {
        this.headerBackground = headerBackground;
        return this;
    }

    public Result build() {
        ImageView header = new ImageView(activity);
        header.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.setImageResource(headerBackground);
        return new Result(header);
    }

    public static class Result {
        private final View view;

        Result(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
