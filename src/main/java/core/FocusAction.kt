/*
 * Wraps a FocusMeteringAction.Builder; the copy constructor shares the same builder, so setting a
 * time unit on either FocusAction changes both.
 */
package core

import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import java.util.concurrent.TimeUnit

/** Focus and metering on one point; made from a FocusPoint, then built from that first FocusAction. */
class FocusAction private constructor(@JvmField val builder: FocusMeteringAction.Builder) {
    /**
     * The factory spans 1 by 1, so the point's x and y are used directly as 0..1 positions; size
     * is the metering area's fraction, 0.15 by default.
     */
    constructor(point: FocusPoint) : this(FocusMeteringAction.Builder(SurfaceOrientedMeteringPointFactory(1f, 1f).createPoint(point.x, point.y, point.size)))

    constructor(built: FocusAction) : this(built.builder)

    /** The focus is given up after CameraX's default time, in this unit. */
    fun setTimeUnit(unit: TimeUnit) {
        // The count is always 5 of the given unit, for example 5 seconds for TimeUnit.SECONDS.
        builder.setAutoCancelDuration(5, unit)
    }

    fun build(): FocusMeteringAction = builder.build()
}
