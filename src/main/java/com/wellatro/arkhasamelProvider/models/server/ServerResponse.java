package com.wellatro.arkhasamelProvider.models.server;

/**
 * Envelope of every API answer: {"data": ...}.
 */
public class ServerResponse<T> {
    /**
     * This is null when the JSON has no "data" key.
     */
    private T data;

    public T getData() {
        return data;
    }
}
