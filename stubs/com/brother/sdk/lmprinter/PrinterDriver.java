// Replacement for Brother's Print SDK, which no registry serves: sends each job over TCP, port 9100.
package com.brother.sdk.lmprinter;

import com.brother.sdk.lmprinter.setting.PrintImageSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class PrinterDriver {
    private final Socket socket;

    PrinterDriver(Socket socket) {
        this.socket = socket;
    }

    public PrintError printImage(String path, PrintImageSettings settings) {
        return send("image", path, settings);
    }

    public PrintError printPDF(String path, PrintImageSettings settings) {
        return send("PDF", path, settings);
    }

    public void closeChannel() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // The channel is gone either way.
        }
    }

    /** Sends one text line naming the job and its settings, then the file's bytes. */
    private PrintError send(String kind, String path, PrintImageSettings settings) {
        byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(path));
        } catch (IOException error) {
            return new PrintError(PrintError.ErrorCode.FileNotFound, "cannot read " + path);
        }
        try {
            OutputStream output = socket.getOutputStream();
            output.write((kind + " " + settings + " bytes=" + data.length + "\n").getBytes(StandardCharsets.UTF_8));
            output.write(data);
            output.flush();
        } catch (IOException error) {
            return new PrintError(PrintError.ErrorCode.ChannelWriteFailure, "cannot send the job: " + error.getMessage());
        }
        return new PrintError(PrintError.ErrorCode.NoError, "");
    }
}
