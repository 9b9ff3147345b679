// Replacement for Brother's Print SDK, which no registry serves: sends each job over TCP, port 9100.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

public final class QLPrintSettings implements PrintImageSettings {
    public enum LabelSize {
        DieCutW103H164,
        DieCutW102H152,
        RollW102,
        RollW103,
        DTRollW102H152
    }

    private final PrinterModel model;
    private LabelSize labelSize;
    private boolean autoCut;
    private boolean cutAtEnd;
    private int numCopies = 1;
    private ScaleMode scaleMode;
    private Orientation printOrientation;
    private Halftone halftone;
    private PrintQuality printQuality;

    public QLPrintSettings(PrinterModel model) {
        this.model = model;
    }

    public void setWorkPath(String workPath) {
        // This replacement sends the file as it is and keeps no work files.
    }

    public void setLabelSize(LabelSize labelSize) {
        this.labelSize = labelSize;
    }

    public void setAutoCut(boolean autoCut) {
        this.autoCut = autoCut;
    }

    public void setCutAtEnd(boolean cutAtEnd) {
        this.cutAtEnd = cutAtEnd;
    }

    public void setNumCopies(int numCopies) {
        this.numCopies = numCopies;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setPrintOrientation(Orientation printOrientation) {
        this.printOrientation = printOrientation;
    }

    public void setHalftone(Halftone halftone) {
        this.halftone = halftone;
    }

    public void setPrintQuality(PrintQuality printQuality) {
        this.printQuality = printQuality;
    }

    /** The settings that go to the printer with each job. */
    @Override
    public String toString() {
        return "model=" + model + " labelSize=" + labelSize + " copies=" + numCopies
                + " autoCut=" + autoCut + " cutAtEnd=" + cutAtEnd + " scaleMode=" + scaleMode
                + " orientation=" + printOrientation + " halftone=" + halftone + " quality=" + printQuality;
    }
}
