/*
 * Computes a file's MD5 as a lowercase hex string by reading the whole file into memory and
 * digesting it in a single update. getFileMd5 returns an empty string both for a missing file and
 * after any failure, which it logs, so callers cannot tell the two cases apart.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public abstract class FileHashUtils {

    public static String getFileMd5(String filePath) {
        try {

            File file = new File(filePath);
            if (!file.exists()) {
                return "";
            }

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(readFileBytes(file), 0, (int) file.length());
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns signed bytes into 0 to 255, and the padding keeps two
                // digits: -1 gives "ff" and 10 gives "0a". The result is therefore always 32
                // characters.
                String hex = Integer.toHexString(b & 0xFF);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.tag("FileUtils").error(e, "getFileMD5");
        }
        return "";
    }

    private static byte[] readFileBytes(File file) throws IOException {

        InputStream in = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        int offset = 0;
        int numRead = 0;

        try {
            while (offset < buffer.length && (numRead = in.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }
        } catch (IOException e) {
            try {
                in.close();
            } catch (Exception ignored) {
            }
            throw e;
        }

        // Fewer bytes were read than file.length() reported, so the stream is closed before the
        // error is raised.
        if (offset < buffer.length) {
            try {
                in.close();
            } catch (Exception ignored) {
            }
            throw new IOException("Could not completely read file " + file.getName());
        }

        in.close();

        return buffer;
    }
}
