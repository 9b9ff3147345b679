// Replacement for Brother's Print SDK, which no registry serves: sends each job over TCP, port 9100.
package com.brother.sdk.lmprinter;

public final class PrintError {
    public enum ErrorCode {
        NoError,
        FileNotFound,
        ChannelWriteFailure
    }

    private final ErrorCode code;
    private final String description;

    PrintError(ErrorCode code, String description) {
        this.code = code;
        this.description = description;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getErrorDescription() {
        return description;
    }
}
