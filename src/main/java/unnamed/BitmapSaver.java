/*
 * Saves a bitmap as a JPEG file in a given folder, creating the folder first when it is missing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver
{
    /** Writes the bitmap as a JPEG into a new file of dir named from the current time. */
    public static void save(Bitmap bitmap, File dir)
    {
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        // Name is IMG_ plus the current millisecond count and .jpg, which matches the gallery's
        // .jpg filter.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // Quality 95 of 100; the try block closes the stream whether or not compress succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        catch (IOException e)
        {
            // An I/O failure is only printed; the caller gets no return value or exception.
            e.printStackTrace();
        }
    }
}
