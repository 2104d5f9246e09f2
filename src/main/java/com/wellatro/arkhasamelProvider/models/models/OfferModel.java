package com.wellatro.arkhasamelProvider.models.models;

import java.util.List;

/**
 * The offers answer: the providers' offers on the customer's orders.
 */
public class OfferModel {
    /**
     * This is null, not an empty list, when the answer has no "offers" key.
     */
    private List<OffersModel> offers;

    public List<OffersModel> getOffers() {
        return offers;
    }
}
