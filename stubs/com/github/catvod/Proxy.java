// Stand-in for the spider SDK's local proxy port holder (com.github.catvod.Proxy).
package com.github.catvod;

public class Proxy {
    private static int port = -1;

    public static void set(int value) {
        port = value;
    }

    public static int getPort() {
        return port;
    }
}
