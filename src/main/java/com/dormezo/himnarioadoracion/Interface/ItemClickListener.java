package com.dormezo.himnarioadoracion.Interface;

import android.view.View;

/**
 * Click callback of a list row: the row's view, its adapter position and whether it was a long
 * click.
 */
public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
