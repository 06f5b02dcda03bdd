/*
 * Lets a row holder report a tap or long press, with its adapter position, to its adapter.
 */
package com.selretra.gui;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int position);
    public void onLongItemClick(View view, int position);
}
