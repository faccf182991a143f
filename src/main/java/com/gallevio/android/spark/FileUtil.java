package com.gallevio.android.spark;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides convenience methods for working with the file system.
 */
public final class FileUtil
{
    /**
     * Checks for the presence of an asset file
     *
     * @param filename Filename of the asset
     * @return True if exists, false otherwise
     */
    public static boolean assetExists(String filename)
    {
        boolean result;

        try
        {
            // Any IOException, not only a missing file, makes the result false.
            AssetManager am = AppContext.getContext().getAssets();

            // The stream is opened only to test for the asset and is closed at once.
            InputStream is = am.open(filename);
            is.close();
            result = true;
        }
        catch (IOException ee)
        {
            result = false;
        }

        return result;
    }

    /**
     * Copy a file or folder
     * @param src File to be copied
     * @param dest File to be overwritten
     */
    public static void copy(File src, File dest) throws IOException
    {
        // Directories are copied recursively, one entry at a time.
        if (src.isDirectory())
        {
            if (!dest.exists())
            {
                // mkdir creates only the last level, so dest's parent must already exist.
                dest.mkdir();
            }

            String[] list = src.list();
            for (int i = 0; i < list.length; i++)
            {
                File destEntry = new File(dest, list[i]);
                File srcEntry = new File(src, list[i]);
                copy(srcEntry , destEntry);
            }
        }
        else
        {
            InputStream in = new FileInputStream(src);
            // An existing destination file is overwritten.
            OutputStream out = new FileOutputStream(dest);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, length);
            }
            in.close();
            out.close();
        }
    }
}
