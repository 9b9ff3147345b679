// Replacement for Brother's Print SDK, which no registry serves: sends each job over TCP, port 9100.
package com.brother.sdk.lmprinter.setting;

public interface PrintImageSettings {
    enum ScaleMode {
        FitPageAspect
    }

    enum Orientation {
        Portrait
    }

    enum Halftone {
        ErrorDiffusion
    }

    enum PrintQuality {
        Best
    }
}
