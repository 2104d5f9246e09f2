/*
 * Callbacks for offer-row actions, passing the tapped row's position.
 */
package com.wellatro.arkhasamelProvider.interfaces;

public interface OnOffersClicked {
    public void onDetails(int position);
    public void onReject(int position);
}
