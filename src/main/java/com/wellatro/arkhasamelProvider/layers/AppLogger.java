/*
 * Static log(tag, message) hook called by the layer helpers for diagnostics.
 */
package com.wellatro.arkhasamelProvider.layers;

public class AppLogger {

    public static void log(String tag , String message)
    {

    }
}
