/*
 * Callbacks a list adapter fires for order-row actions, keyed by row position.
 */
package com.wellatro.arkhasamelProvider.interfaces;

public interface OnMyOrderItemClicked {

    public void onDetails(int position);
    public void onEdit(int position);
    public void onDelete(int position);
    public void onRate(int position);
}
