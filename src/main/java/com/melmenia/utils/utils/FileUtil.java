package com.melmenia.utils.utils;

import java.io.File;

/**
 * 用途：文件工具
 */
public class FileUtil {

    /**
     * @return 删除成功为 true；文件不存在或删除失败为 false
     */
    public static boolean deleteFile(String path) {
        // A directory is deleted only if empty; File.delete does not recurse.
        return new File(path).delete();
    }
}
