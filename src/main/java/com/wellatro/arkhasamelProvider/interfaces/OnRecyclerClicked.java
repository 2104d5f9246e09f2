/*
 * Single callback reporting which list row position was tapped.
 */
package com.wellatro.arkhasamelProvider.interfaces;

public interface OnRecyclerClicked {
    public void onRecyclerItemClicked(int position);
}
