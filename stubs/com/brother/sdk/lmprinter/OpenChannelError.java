// Replacement for Brother's Print SDK, which no registry serves: sends each job over TCP, port 9100.
package com.brother.sdk.lmprinter;

public final class OpenChannelError {
    public enum ErrorCode {
        NoError,
        OpenStreamFailure
    }

    private final ErrorCode code;

    OpenChannelError(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
