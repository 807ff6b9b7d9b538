/*
 * The calls a loaded custom function receives: onInit and onDestroy bracket its use, and each text
 * method returns a text to use in place of the one given.
 */
package com.eltalia.barcodestotext.loader;

/**
 * What a custom function file (BarcodesToText.func, class barcodestotext.CustomBarcodeTextProcess)
 * implements. A format of -1 is unknown; an empty answer keeps the text as it is.
 */
public interface IBarcodesToText {
    void onInit();

    void onDestroy();

    String onBarcodeScanning(int format, String text);

    String onFinalReturnBarcodeText(int format, String text);
}
