package albumres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class AlbumLayouts {
    public static final int doubleSensorDetail = R.layout.doubleSensorDetail;
}
