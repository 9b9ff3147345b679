// Replacement for Brother's Print SDK, which no registry serves: sends each job over TCP, port 9100.
package com.brother.sdk.lmprinter;

public final class Channel {
    final String address;

    private Channel(String address) {
        this.address = address;
    }

    public static Channel newWifiChannel(String address) {
        return new Channel(address);
    }
}
