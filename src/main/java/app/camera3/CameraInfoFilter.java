/*
 * Narrows the cameras offered to CameraX by reading each one's Camera2 id through
 * Camera2CameraInfo.from. It compares that id as a string with the id in the details of the first
 * CameraInfoMapper in cam2Infos.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;
import interop.CameraInfoMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Camera filter that keeps, in input order, only cameras whose id equals that of cam2Infos.get(0).
 * The two types filter alike.
 */
public final class CameraInfoFilter implements CameraFilter {

    public final int type;

    /**
     * Held by reference, not copied, so changes to this list before a filter call change the id
     * compared. Its first element must be a CameraInfoMapper, or the cast throws
     * ClassCastException.
     */
    public final List cam2Infos;

    public CameraInfoFilter(int type, List cam2Infos) {
        this.type = type;
        this.cam2Infos = cam2Infos;
    }

    @Override // CameraFilter
    public final ArrayList filter(List list) {
        List cam2Infos = this.cam2Infos;
        // Keeps only the cameras whose id matches the first Camera2 info.
        switch (this.type) {
            case 0: {
                ArrayList filtered = new ArrayList<>();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object cameraInfo = iterator.next();
                    String cameraId = Camera2CameraInfo.from((CameraInfo) cameraInfo).getCameraId();
                    Intrinsics.checkNotNullExpressionValue(cameraId, "getCameraId(...)");
                    // Element 0 is read again for every camera. An empty input returns an empty
                    // list without touching cam2Infos. An empty cam2Infos with any camera in the
                    // input throws IndexOutOfBoundsException, and no match returns an empty list.
                    if (cameraId.equals(((CameraInfoMapper) cam2Infos.get(0)).details.getCameraId())) {
                        filtered.add(cameraInfo);
                    }
                }
                return filtered;
            }
            default: {
                ArrayList filtered = new ArrayList<>();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object cameraInfo = iterator.next();
                    String cameraId = Camera2CameraInfo.from((CameraInfo) cameraInfo).getCameraId();
                    Intrinsics.checkNotNullExpressionValue(cameraId, "getCameraId(...)");
                    if (cameraId.equals(((CameraInfoMapper) cam2Infos.get(0)).details.getCameraId())) {
                        filtered.add(cameraInfo);
                    }
                }
                return filtered;
            }
        }
    }
}
