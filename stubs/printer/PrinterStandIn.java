// Stand-in for the Brother QL printer (a device): listens on the loopback, port 9100, and saves each job.
// Run it without the build: java stubs/printer/PrinterStandIn.java FOLDER
package printer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PrinterStandIn {
    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "printed");
        folder.mkdirs();
        try (ServerSocket server = new ServerSocket(9100, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Printer stand-in on 127.0.0.1:9100, saving jobs in " + folder.getAbsolutePath());
            while (true) {
                try (Socket socket = server.accept()) {
                    String[] job = receive(socket, folder);
                    System.out.println(job == null ? "connection without a job (a ping)"
                            : job[0] + "\n  saved " + job[1] + " (" + new File(job[1]).length() + " bytes)");
                }
            }
        }
    }

    /**
     * Reads one connection: the header line, then the bytes that it counts. Returns null when no job was
     * sent, else the header and the saved file's path.
     */
    public static String[] receive(Socket socket, File folder) throws IOException {
        InputStream input = socket.getInputStream();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        for (int b = input.read(); b != '\n'; b = input.read()) {
            if (b < 0) {
                return null;
            }
            header.write(b);
        }
        String line = header.toString(StandardCharsets.UTF_8);
        byte[] data = input.readNBytes(Integer.parseInt(line.substring(line.lastIndexOf("bytes=") + 6)));
        File file = File.createTempFile("job-", ".bin", folder);
        Files.write(file.toPath(), data);
        return new String[] {line, file.getPath()};
    }
}
