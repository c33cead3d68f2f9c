/*
 * Writes a Bitmap as a PNG file under two nested folders of external storage and returns the new
 * file's full path, or null when writing fails.
 */
package fenvelia.devapi.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class ImageUitls {

    public static String saveOnDisk(Bitmap imagen, String pathDir, String path) {
        String uid = UUID.randomUUID().toString();
        //Create Path to save Image
        String the_path = Environment.getExternalStorageDirectory() + File.separator + pathDir;
        File dir1 = new File(the_path);
        // mkdir creates only one level, so pathDir is expected to be a single folder name under
        // the storage root.
        if (!dir1.exists()) dir1.mkdir();

        the_path += File.separator + path;
        File dir2 = new File(the_path);
        if (!dir2.exists()) dir2.mkdir();

        // A random UUID file name keeps each call from overwriting an earlier image in the same
        // folder.
        String the_file = the_path + File.separator + uid + ".png";
        try {
            OutputStream fout = new FileOutputStream(the_file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null tells the caller that no image was saved.
            the_file = null;
        }
        return the_file;
    }
}
