/*
 * Callback receiving a clicked row's position together with its item.
 */
package com.android.viewholder;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
