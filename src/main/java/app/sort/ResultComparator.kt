package app.sort

import android.app.Activity
import app.scan.image.BarcodeResult

/** Orders found barcodes as they stand in the picture: top to bottom, then left to right. */
class ResultComparator(private val mode: Int, private val activity: Activity) : Comparator<BarcodeResult> {
    // BarcodeResult keeps the x position in scale and the y position in density.
    override fun compare(a: BarcodeResult, b: BarcodeResult): Int =
        compareValuesBy(a, b, { it.density }, { it.scale })
}
