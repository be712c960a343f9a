/*
 * Static helper that deletes the given file or empty folder.
 */
package unnamed;

import java.io.File;

public class FileHelper
{
    public static void delete(File file)
    {
        file.delete();
    }
}
