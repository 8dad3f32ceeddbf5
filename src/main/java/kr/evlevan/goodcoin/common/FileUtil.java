package kr.evlevan.goodcoin.common;

import java.io.File;

public class FileUtil {
    public static boolean makeFolder(String folderPath) {
        File directory = new File(folderPath);

        // This also returns false when the folder already exists.
        return directory.mkdirs();
    }

    public static String getFileName(String filePath) {
        // The part after the last slash, e.g. "a/b.jpg" gives "b.jpg"; a path with no slash is
        // returned whole.
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }
}
