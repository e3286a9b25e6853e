/*
 * Inflates the menu row layout into this LinearLayout and keeps its title view, so either setTitle
 * overload can change the label after construction.
 */
package com.wellefen.app.CustomComponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellefen.app.R;

/**
 * One titled row of the ResideMenu.
 */
public class ResideMenuItem extends LinearLayout {
    private TextView mTitle;

    public ResideMenuItem(Context context, String title) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
        // The lookup works only after the inflate above has added the row's children; both
        // setTitle overloads write to this view.
        mTitle = (TextView) findViewById(R.id.tv_title);
        setTitle(title);
    }

    /**
     * Takes a string resource id, which TextView resolves to its text.
     */
    public void setTitle(int title) {
        mTitle.setText(title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
