// Replacement for Brother's Print SDK, which no registry serves: sends each job over TCP, port 9100.
package com.brother.sdk.lmprinter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class PrinterDriverGenerator {
    private static final int PORT = 9100;
    private static final int CONNECT_TIMEOUT_MILLIS = 5000;

    private PrinterDriverGenerator() {
    }

    public static PrinterDriverGenerateResult openChannel(Channel channel) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(channel.address, PORT), CONNECT_TIMEOUT_MILLIS);
        } catch (IOException | IllegalArgumentException error) {
            return new PrinterDriverGenerateResult(null, new OpenChannelError(OpenChannelError.ErrorCode.OpenStreamFailure));
        }
        return new PrinterDriverGenerateResult(new PrinterDriver(socket), new OpenChannelError(OpenChannelError.ErrorCode.NoError));
    }
}
