/*
 * Holds the single folder path that saving, the gallery and the tests all share, built once when
 * the class loads.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class PhotoPaths
{
    /** Folder where the photos are kept, under external storage's DCIM. */
    public static final String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + File.separator + "TorteraCamera";
}
