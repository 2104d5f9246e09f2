/*
 * Integer codes for server call outcomes and for which screen-state panel to show.
 */
package com.wellatro.arkhasamelProvider.layers;

public class Status {


    /**
     * Outcome codes for requests; loading is -1, outside the 0 to 4 range of the finished results.
     */
    public class ServerCodes{

        public static final int failed = 0;
        public static final int success = 1;
        public static final int unauthenticated = 2;
        public static final int error = 3;
        public static final int offline = 4;

        public static final int loading = -1;

    }

    /**
     * Panel codes used by Common.controlViews; None has no case there, so passing it hides all
     * panels.
     */
    public class Views{

        public static final int view = 0;
        public static final int empty = 1;
        public static final int offline = 2;
        public static final int error = 3;
        public static final int None = 4;
        public static final int loading = 5;
    }
}
