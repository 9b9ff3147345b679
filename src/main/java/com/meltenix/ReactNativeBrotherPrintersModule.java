/*
 * Lets JavaScript send images or PDFs to a label printer over Wi-Fi through the React Native
 * bridge and the Brother lmprinter SDK. Each print or ping call is queued on one single-thread
 * executor, so jobs run one at a time off the calling thread and each settles its promise once. A
 * print job resolves the payload to a file path, opens its own channel, builds QL settings from
 * the options map, prints, and turns any SDK error into an exception that becomes a promise
 * rejection. Its finally block closes the channel and deletes any temporary file the payload
 * produced.
 */
package com.meltenix;

import android.net.Uri;
import android.util.Base64;

import com.brother.sdk.lmprinter.Channel;
import com.brother.sdk.lmprinter.OpenChannelError;
import com.brother.sdk.lmprinter.PrintError;
import com.brother.sdk.lmprinter.PrinterDriver;
import com.brother.sdk.lmprinter.PrinterDriverGenerateResult;
import com.brother.sdk.lmprinter.PrinterDriverGenerator;
import com.brother.sdk.lmprinter.PrinterModel;
import com.brother.sdk.lmprinter.setting.PrintImageSettings;
import com.brother.sdk.lmprinter.setting.QLPrintSettings;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReactNativeBrotherPrintersModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    /**
     * One worker thread means a second print waits in the queue until the first has closed its
     * channel and cleaned up.
     */
    private final ExecutorService printExecutor = Executors.newSingleThreadExecutor();

    public ReactNativeBrotherPrintersModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches the module under this name, so changing it breaks every caller on
        // that side.
        return "ReactNativeBrotherPrinters";
    }

    @ReactMethod
    public void printImage(
            ReadableMap deviceOptions,
            String imageDataOrPath,
            ReadableMap labelSettingsOptions,
            Promise promise
    ) {
        // Everything below runs on the executor thread; any exception, including the ones thrown
        // deliberately here, is caught once and becomes a rejection with a fixed code.
        printExecutor.execute(() -> {
            PrinterDriver driver = null;
            File temporaryInputFile = null;

            try {
                String printerHost = getDeviceHost(deviceOptions);
                // getDeviceHost returns an empty string both when the map is null and when no
                // usable key is present, so this one check covers both cases.
                if (printerHost.length() == 0) {
                    throw new IllegalArgumentException("Brother printer IP address is missing.");
                }

                PrintSource printSource = resolvePrintSource(imageDataOrPath, ".png");
                // Stored before the channel is opened, so the finally block can still delete a
                // decoded temp file if opening the channel or printing fails.
                temporaryInputFile = printSource.tempFile;

                driver = openWifiDriver(printerHost);
                QLPrintSettings printSettings = buildQlSettings(labelSettingsOptions);
                PrintError printError = driver.printImage(printSource.path, printSettings);
                // A failure reported by the SDK becomes an exception here, so it reaches the same
                // rejection path as the argument errors above.
                rejectIfPrintFailed(printError);

                WritableMap result = Arguments.createMap();
                result.putBoolean("success", true);
                result.putString("printerIpAddress", printerHost);
                promise.resolve(result);
            } catch (Exception error) {
                promise.reject("BROTHER_PRINT_IMAGE_FAILED", error.getMessage(), error);
            } finally {
                // Runs on success and on failure; driver stays null if openWifiDriver threw,
                // because no channel was opened.
                if (driver != null) {
                    driver.closeChannel();
                }
                if (temporaryInputFile != null) {
                    temporaryInputFile.delete();
                }
            }
        });
    }

    @ReactMethod
    public void printPDF(
            ReadableMap deviceOptions,
            String pdfDataOrPath,
            ReadableMap labelSettingsOptions,
            Promise promise
    ) {
        // Same flow as printImage, differing only in the temp-file suffix, the SDK print call and
        // the rejection code.
        printExecutor.execute(() -> {
            PrinterDriver driver = null;
            File temporaryInputFile = null;

            try {
                String printerHost = getDeviceHost(deviceOptions);
                if (printerHost.length() == 0) {
                    throw new IllegalArgumentException("Brother printer IP address is missing.");
                }

                PrintSource printSource = resolvePrintSource(pdfDataOrPath, ".pdf");
                temporaryInputFile = printSource.tempFile;

                driver = openWifiDriver(printerHost);
                QLPrintSettings printSettings = buildQlSettings(labelSettingsOptions);
                PrintError printError = driver.printPDF(printSource.path, printSettings);
                rejectIfPrintFailed(printError);

                WritableMap result = Arguments.createMap();
                result.putBoolean("success", true);
                result.putString("printerIpAddress", printerHost);
                promise.resolve(result);
            } catch (Exception error) {
                promise.reject("BROTHER_PRINT_PDF_FAILED", error.getMessage(), error);
            } finally {
                if (driver != null) {
                    driver.closeChannel();
                }
                if (temporaryInputFile != null) {
                    temporaryInputFile.delete();
                }
            }
        });
    }

    @ReactMethod
    public void pingPrinter(String printerIpAddress, Promise promise) {
        // Reachability means only that a Wi-Fi channel opened; nothing is printed, and the address
        // is passed to the SDK without the trim or emptiness check used by the print methods.
        printExecutor.execute(() -> {
            PrinterDriver driver = null;
            try {
                driver = openWifiDriver(printerIpAddress);
                WritableMap result = Arguments.createMap();
                result.putBoolean("reachable", true);
                result.putString("ipAddress", printerIpAddress);
                promise.resolve(result);
            } catch (Exception error) {
                promise.reject("BROTHER_PING_FAILED", error.getMessage(), error);
            } finally {
                if (driver != null) {
                    driver.closeChannel();
                }
            }
        });
    }

    @ReactMethod
    public void discoverPrinters(ReadableMap options, Promise promise) {
        // Discovery is not implemented; always resolves with an empty list.
        promise.resolve(Arguments.createArray());
    }

    // MARK: - SDK Wrapper

    private PrinterDriver openWifiDriver(String printerHost) {
        // Opens a channel to the host, then checks both the error and the driver, so callers get
        // either a usable driver or an exception.
        Channel channel = Channel.newWifiChannel(printerHost);
        PrinterDriverGenerateResult result = PrinterDriverGenerator.openChannel(channel);

        OpenChannelError error = result.getError();
        // A null error is treated the same as NoError; any other code ends up in the exception
        // message.
        if (error != null && error.getCode() != OpenChannelError.ErrorCode.NoError) {
            throw new IllegalStateException("Could not open Brother Wi-Fi channel: " + error.getCode());
        }

        PrinterDriver driver = result.getDriver();
        if (driver == null) {
            throw new IllegalStateException("Brother SDK did not return a printer driver.");
        }
        return driver;
    }

    private QLPrintSettings buildQlSettings(ReadableMap labelSettingsOptions) {
        // The printer model is fixed here whatever the options say, and the SDK is given the app
        // cache directory as its working path.
        QLPrintSettings printSettings = new QLPrintSettings(PrinterModel.QL_1110NWB);
        printSettings.setWorkPath(reactContext.getCacheDir().getAbsolutePath());
        printSettings.setLabelSize(resolveLabelSize(labelSettingsOptions));
        // autoCut defaults to true when the key is missing and is read as given otherwise.
        printSettings.setAutoCut(!labelSettingsOptions.hasKey("autoCut") || labelSettingsOptions.getBoolean("autoCut"));
        printSettings.setCutAtEnd(true);
        // Copies are clamped to at least one: 0 or -3 gives 1, 5 gives 5, and a missing key gives
        // 1.
        printSettings.setNumCopies(labelSettingsOptions.hasKey("copies") ? Math.max(1, labelSettingsOptions.getInt("copies")) : 1);
        printSettings.setScaleMode(PrintImageSettings.ScaleMode.FitPageAspect);
        printSettings.setPrintOrientation(PrintImageSettings.Orientation.Portrait);
        printSettings.setHalftone(PrintImageSettings.Halftone.ErrorDiffusion);
        printSettings.setPrintQuality(PrintImageSettings.PrintQuality.Best);
        return printSettings;
    }

    /**
     * Order of precedence: labelSizeName, then labelSize as a string name, then labelSize as a
     * numeric code, and DieCutW103H164 when neither key is present.
     */
    private QLPrintSettings.LabelSize resolveLabelSize(ReadableMap labelSettingsOptions) {
        if (labelSettingsOptions.hasKey("labelSizeName")) {
            return labelSizeFromName(labelSettingsOptions.getString("labelSizeName"));
        }

        if (!labelSettingsOptions.hasKey("labelSize")) {
            return QLPrintSettings.LabelSize.DieCutW103H164;
        }

        // A string labelSize is resolved by name rather than read as a number.
        if (labelSettingsOptions.getType("labelSize") == ReadableType.String) {
            return labelSizeFromName(labelSettingsOptions.getString("labelSize"));
        }

        // Numeric label size codes
        switch (labelSettingsOptions.getInt("labelSize")) {
            case 13:
                return QLPrintSettings.LabelSize.DieCutW102H152;
            case 21:
                return QLPrintSettings.LabelSize.RollW102;
            case 22:
                return QLPrintSettings.LabelSize.RollW103;
            case 26:
                return QLPrintSettings.LabelSize.DTRollW102H152;
            default:
                return QLPrintSettings.LabelSize.DieCutW103H164;
        }
    }

    private QLPrintSettings.LabelSize labelSizeFromName(String labelSizeName) {
        if (labelSizeName == null) {
            return QLPrintSettings.LabelSize.DieCutW103H164;
        }

        // Trimming and upper-casing let " dk-11247 " match "DK-11247" and give DieCutW103H164; a
        // null or unrecognised name gets the same default.
        String normalized = labelSizeName.trim().toUpperCase();
        switch (normalized) {
            case "DK11247":
            case "DK-11247":
            case "DIECUTW103H164":
            case "DieCutW103H164":
                return QLPrintSettings.LabelSize.DieCutW103H164;
            case "DK11241":
            case "DK-11241":
            case "DIECUTW102H152":
            case "DieCutW102H152":
                return QLPrintSettings.LabelSize.DieCutW102H152;
            case "W103":
            case "ROLLW103":
            case "RollW103":
            case "CONTINUOUS103":
                return QLPrintSettings.LabelSize.RollW103;
            case "ROLLW102":
            case "RollW102":
                return QLPrintSettings.LabelSize.RollW102;
            default:
                return QLPrintSettings.LabelSize.DieCutW103H164;
        }
    }

    /**
     * Keys are tried in the order ipAddress, host, address, and the first non-null value wins even
     * if it trims to empty, so an ipAddress of "  " yields "" even when host is set.
     */
    private String getDeviceHost(ReadableMap deviceOptions) {
        if (deviceOptions == null) {
            return "";
        }
        if (deviceOptions.hasKey("ipAddress") && deviceOptions.getString("ipAddress") != null) {
            return deviceOptions.getString("ipAddress").trim();
        }
        if (deviceOptions.hasKey("host") && deviceOptions.getString("host") != null) {
            return deviceOptions.getString("host").trim();
        }
        if (deviceOptions.hasKey("address") && deviceOptions.getString("address") != null) {
            return deviceOptions.getString("address").trim();
        }
        return "";
    }

    private PrintSource resolvePrintSource(String dataOrPath, String suffix) throws IOException {
        // A null or blank payload is rejected before any file check or decoding is tried.
        if (dataOrPath == null || dataOrPath.trim().length() == 0) {
            throw new IllegalArgumentException("Print payload is empty.");
        }

        String payload = dataOrPath.trim();

        if (payload.startsWith("file://")) {
            Uri uri = Uri.parse(payload);
            String path = uri.getPath();
            if (path == null) {
                throw new IllegalArgumentException("Invalid file URI.");
            }
            return new PrintSource(path, null);
        }

        // An existing file path is used as it stands; only when no such file exists is the payload
        // treated as Base64 text.
        File directFile = new File(payload);
        if (directFile.exists()) {
            return new PrintSource(directFile.getAbsolutePath(), null);
        }

        int commaIndex = payload.indexOf(',');
        // For a data URL, everything up to and including the first comma is dropped, leaving only
        // the encoded part.
        if (payload.startsWith("data:") && commaIndex >= 0) {
            payload = payload.substring(commaIndex + 1);
        }

        // Android's Base64.decode throws IllegalArgumentException on malformed input, which the
        // print job turns into a rejection.
        byte[] data = Base64.decode(payload, Base64.DEFAULT);
        // The suffix given by the caller (.png or .pdf) keeps the temp file's extension in line
        // with the print call that will read it.
        File tempFile = File.createTempFile("brother-print-", suffix, reactContext.getCacheDir());
        FileOutputStream outputStream = new FileOutputStream(tempFile);
        try {
            outputStream.write(data);
        } finally {
            outputStream.close();
        }
        // Returning the temp file hands ownership to the caller, whose finally block deletes it
        // after printing.
        return new PrintSource(tempFile.getAbsolutePath(), tempFile);
    }

    private void rejectIfPrintFailed(PrintError printError) {
        // A null result counts as success, in the same way openWifiDriver treats a null channel
        // error.
        if (printError == null || printError.getCode() == PrintError.ErrorCode.NoError) {
            return;
        }

        // The SDK's description is preferred, and the enum name of the error code is used when
        // that description is null or empty.
        String message = printError.getErrorDescription();
        if (message == null || message.length() == 0) {
            message = printError.getCode().name();
        }
        throw new IllegalStateException("Brother print failed: " + message);
    }

    @ReactMethod
    public void addListener(String eventName) {
        // No-op.
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // No-op.
    }

    /**
     * Pairs the path handed to the SDK with the temp file that must be deleted afterwards;
     * tempFile is null when the path points at a file the caller supplied.
     */
    private static class PrintSource {
        final String path;
        final File tempFile;

        PrintSource(String path, File tempFile) {
            this.path = path;
            this.tempFile = tempFile;
        }
    }
}
