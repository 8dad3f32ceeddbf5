package kr.evlevan.goodcoin.common;

import java.io.File;

public class FileUtil {
    public static boolean makeFolder(String folderPath) {
        File directory = new File(folderPath);

        // This also returns false when the folder already exists.
        return directory.mkdirs();
    }

    public static String getFileName(String filePath) {
        // The result keeps the leading slash, e.g. "a/b.jpg" gives "/b.jpg". A path with no slash
        // gives -1 here and substring throws.
        return filePath.substring(filePath.lastIndexOf("/"));
    }
}
