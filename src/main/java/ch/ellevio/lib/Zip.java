/*
 * Extracts a zip archive into the directory that holds it, skipping any entry whose resolved path
 * would fall outside that directory, and reports success as a boolean.
 */
package ch.ellevio.lib;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {

    /**
     * path must end with a separator, since the archive and each entry are found by plain
     * concatenation: "/c/" and "t.zip" open "/c/t.zip". Any IOException stops extraction and
     * returns false, and entries already written stay on disk.
     */
    public static boolean unZip(String path, String zipname) {

        try {
            InputStream is;
            ZipInputStream zis;

            String filename;
            File baseDir = new File(path);
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();

                // An entry named "../x" resolves outside baseDir and is skipped; a path that
                // cannot be resolved throws, which aborts the whole archive.
                if (!isInside(baseDir, new File(path + filename))) {
                    continue;
                }

                if (ze.isDirectory()) {
                    File fmd = new File(path + filename);
                    fmd.mkdirs();
                    continue;
                }

                // No parent folders are created here, so a file entry needs its directory to exist
                // already, for example from an earlier directory entry.
                FileOutputStream fout = new FileOutputStream(path + filename);

                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean isInside(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String dest = target.getCanonicalPath();
        return dest.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}
