package com.meltenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import printer.PrinterStandIn;

/** Goes through the package as React Native's host joins it, with the printer stand-in on 127.0.0.1:9100. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeBrotherPrintersTest {
    private static final String RESOLVED_PRINT = "resolved: {success=true, printerIpAddress=127.0.0.1}";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** What the printer got, a connection each: its header and saved file, or nothing for a ping. */
    private final BlockingQueue<String[]> jobs = new LinkedBlockingQueue<>();
    private ServerSocket printer;
    private ReactApplicationContext context;
    private NativeModule module;

    @Before
    public void setUp() throws IOException {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = HostExample.module(context);
        // Bound to the loopback address only, with a backlog of 50. setUp fails with BindException
        // if anything else holds port 9100, PrinterStandIn's main among them.
        printer = new ServerSocket(9100, 50, InetAddress.getLoopbackAddress());
        File saved = folder.newFolder();
        Thread listener = new Thread(() -> {
            try {
                while (true) {
                    // receive returns once a header's counted bytes arrive, or, for a ping, once
                    // the module closes the connection, so an entry appears only after that.
                    try (Socket socket = printer.accept()) {
                        String[] job = PrinterStandIn.receive(socket, saved);
                        // null becomes an empty array because a LinkedBlockingQueue rejects null
                        // elements.
                        jobs.add(job == null ? new String[0] : job);
                    }
                }
            } catch (IOException closed) {
                // The test is over.
            }
        });
        // A daemon thread, so a listener still blocked in accept cannot keep the JVM running.
        listener.setDaemon(true);
        listener.start();
    }

    @After
    public void tearDown() throws IOException {
        // Closing the socket makes the blocked accept throw, which ends the listener loop and
        // frees port 9100 for the next test's setUp.
        printer.close();
    }

    private String call(String method, String jsonArguments) throws Exception {
        return HostExample.call(module, method, jsonArguments);
    }

    private String[] nextJob() throws InterruptedException {
        // Waits up to 10 seconds; poll gives null on timeout, which the assertion turns into a
        // failure.
        String[] job = jobs.poll(10, TimeUnit.SECONDS);
        assertNotNull("The printer got no connection.", job);
        return job;
    }

    private String labelFile(String content) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }

    @Test
    public void packageRegistersOnlyThePrinterModule() {
        ReactNativeBrotherPrintersPackage reactPackage = new ReactNativeBrotherPrintersPackage();
        List<NativeModule> modules = reactPackage.createNativeModules(context);
        assertEquals(1, modules.size());
        assertEquals("ReactNativeBrotherPrinters", modules.get(0).getName());
        assertTrue(reactPackage.createViewManagers(context).isEmpty());
    }

    @Test
    public void printImageSendsDecodedBase64AndDeletesItsTempFile() throws Exception {
        // "PNG label" is 9 bytes, which is where the header's bytes=9 comes from.
        byte[] image = "PNG label".getBytes(StandardCharsets.UTF_8);
        String payload = "data:image/png;base64," + Base64.getEncoder().encodeToString(image);
        // The three arguments are the options map, the payload and an empty settings map, so the
        // header below shows the module's defaults.
        assertEquals(RESOLVED_PRINT, call("printImage", "[{\"ipAddress\":\"127.0.0.1\"},\"" + payload + "\",{}]"));
        String[] job = nextJob();
        assertEquals("image model=QL_1110NWB labelSize=DieCutW103H164 copies=1 autoCut=true cutAtEnd=true"
                + " scaleMode=FitPageAspect orientation=Portrait halftone=ErrorDiffusion quality=Best bytes=9", job[0]);
        assertArrayEquals(image, Files.readAllBytes(Paths.get(job[1])));
        // A ping waits in the same queue, so once it answers the print's cleanup has run.
        call("pingPrinter", "[\"127.0.0.2\"]");
        // The decoded image must not stay in the cache directory. Because the whole directory must
        // be empty, nothing else may leave files there during this test.
        assertEquals(0, context.getCacheDir().list().length);
    }

    @Test
    public void printPdfSendsTheFileOfAFileUriAndKeepsIt() throws Exception {
        // "%PDF-1.4 label" is 14 bytes, hence the bytes=14 checked below.
        String pdf = labelFile("%PDF-1.4 label");
        assertEquals(RESOLVED_PRINT, call("printPDF", "[{\"ipAddress\":\"127.0.0.1\"},\"file://" + pdf + "\",{}]"));
        String[] job = nextJob();
        // Only the kind and the byte count are fixed here; the settings in between are checked by
        // the image tests.
        assertTrue(job[0], job[0].startsWith("PDF ") && job[0].endsWith(" bytes=14"));
        assertArrayEquals(Files.readAllBytes(Paths.get(pdf)), Files.readAllBytes(Paths.get(job[1])));
        // Unlike the decoded base64 image, a file the caller named is left in place.
        assertTrue(new File(pdf).exists());
    }

    @Test
    public void pingPrinterAnswersOnlyWhereAPrinterListens() throws Exception {
        assertEquals("resolved: {reachable=true, ipAddress=127.0.0.1}", call("pingPrinter", "[\"127.0.0.1\"]"));
        // A ping connects and closes without a header, which the listener records as an empty
        // entry.
        assertEquals("nothing printed", 0, nextJob().length);
        assertEquals("rejected BROTHER_PING_FAILED: Could not open Brother Wi-Fi channel: OpenStreamFailure",
                call("pingPrinter", "[\"127.0.0.2\"]"));
    }

    @Test
    public void discoverPrintersResolvesAnEmptyList() throws Exception {
        // Empty options give an empty array, which prints as [].
        assertEquals("resolved: []", call("discoverPrinters", "[{}]"));
    }

    @Test
    public void eventEmitterTargetsCanBeCalled() throws Exception {
        // These methods take no Promise, so call reports "returned"; they must still carry
        // @ReactMethod to be found at all.
        assertEquals("returned", call("addListener", "[\"printed\"]"));
        assertEquals("returned", call("removeListeners", "[1]"));
    }

    @Test
    public void missingAddressOrPayloadRejectsWithoutConnecting() throws Exception {
        // No ipAddress, host or address key, so the module rejects before opening any channel,
        // though the file exists.
        assertEquals("rejected BROTHER_PRINT_IMAGE_FAILED: Brother printer IP address is missing.",
                call("printImage", "[{},\"" + labelFile("label") + "\",{}]"));
        // A payload of only spaces counts as empty.
        assertEquals("rejected BROTHER_PRINT_PDF_FAILED: Print payload is empty.",
                call("printPDF", "[{\"ipAddress\":\"127.0.0.1\"},\"  \",{}]"));
        // Connections reach the printer in order, so a job from either call would come before this ping.
        call("pingPrinter", "[\"127.0.0.1\"]");
        // Only the ping's empty entry may be first; a header from either rejected call would
        // arrive before it.
        assertEquals("no job before the ping", 0, nextJob().length);
    }

    @Test
    public void ipAddressWinsOverHostAndHostOverAddress() throws Exception {
        String label = labelFile("label");
        assertEquals(RESOLVED_PRINT, call("printImage",
                "[{\"address\":\"127.0.0.2\",\"host\":\"127.0.0.2\",\"ipAddress\":\"127.0.0.1\"},\"" + label + "\",{}]"));
        assertEquals(RESOLVED_PRINT, call("printImage", "[{\"address\":\"127.0.0.2\",\"host\":\"127.0.0.1\"},\"" + label + "\",{}]"));
    }

    @Test
    public void labelSettingsReachThePrinterAsTheRulesSay() throws Exception {
        String label = labelFile("label");
        // Each pair is a settings map and a text the header must contain; the surrounding spaces
        // keep one name from matching inside a longer one. A padded lower-case labelSizeName wins
        // over labelSize 21, which alone gives RollW102. A string labelSize is taken as the size
        // name, and the numbers 13, 21, 22 and 26 map to their sizes. An unknown number such as 99
        // falls back to the default DieCutW103H164, and copies 0 is sent as 1.
        String[][] cases = {
                {"{\"labelSizeName\":\" dk-11241 \",\"labelSize\":21}", " labelSize=DieCutW102H152 "},
                {"{\"labelSize\":\"RollW102\"}", " labelSize=RollW102 "},
                {"{\"labelSize\":13}", " labelSize=DieCutW102H152 "},
                {"{\"labelSize\":21}", " labelSize=RollW102 "},
                {"{\"labelSize\":22}", " labelSize=RollW103 "},
                {"{\"labelSize\":26}", " labelSize=DTRollW102H152 "},
                {"{\"labelSize\":99}", " labelSize=DieCutW103H164 "},
                {"{\"copies\":0}", " copies=1 autoCut=true "},
                {"{\"copies\":3,\"autoCut\":false}", " copies=3 autoCut=false "},
        };
        // Each case prints once and takes exactly one job from the queue, so a case that sent
        // nothing times out in nextJob.
        for (String[] settings : cases) {
            assertEquals(RESOLVED_PRINT, call("printImage", "[{\"ipAddress\":\"127.0.0.1\"},\"" + label + "\"," + settings[0] + "]"));
            String header = nextJob()[0];
            assertTrue(settings[0] + " gave " + header, header.contains(settings[1]));
        }
    }

    @Test
    public void aFileThatTheDriverCannotReadRejectsWithItsDescription() throws Exception {
        assertEquals("rejected BROTHER_PRINT_IMAGE_FAILED: Brother print failed: cannot read /no/such/label.png",
                call("printImage", "[{\"ipAddress\":\"127.0.0.1\"},\"file:///no/such/label.png\",{}]"));
    }
}
