package com.wellatro.arkhasamelProvider.models.models;

import java.util.List;

/**
 * The orders answer: the orders open to the provider's profession.
 */
public class OrderModel {
    /**
     * This is null, not an empty list, when the answer lacks the "orders" key.
     */
    private List<OrdersModel> orders;

    public List<OrdersModel> getOrders() {
        return orders;
    }
}
