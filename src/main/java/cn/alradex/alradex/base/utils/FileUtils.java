/*
 * Static helpers that read a whole file into a String and write a String over a file, both using
 * the platform default charset.
 */
package cn.alradex.alradex.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 工具类，不支持构造
 */
public class FileUtils {

    private FileUtils() { }

    /**
     * 读取文本文件全部内容
     * @param path 文件路径
     * @return 文本文件全部内容
     * @throws IOException IO异常，包括FileNotFound
     */
    public static String readTxtContent(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            // A missing path is reported as a FileNotFoundException with no message, before any
            // stream is opened.
            throw new FileNotFoundException();
        }
        Long fileLengthLong = file.length();
        // The buffer is sized from the file length at this moment, narrowed to int.
        byte[] fileContent = new byte[fileLengthLong.intValue()];
        //noinspection resource
        FileInputStream fis = new FileInputStream(file);
        try {
            //noinspection ResultOfMethodCallIgnored
            fis.read(fileContent);
        } finally {
            fis.close();
        }
        return new String(fileContent);
    }

    /**
     * 写入到文本文件
     * @param path 路径
     * @param content 内容
     * @throws IOException 各种IO异常
     */
    public static void writeTxtContent(String path, String content) throws IOException {
        //noinspection resource
        FileOutputStream out = new FileOutputStream(new File(path));
        try {
            out.write(content.getBytes());
            out.flush();
        } finally {
            out.close();
        }
    }
}
