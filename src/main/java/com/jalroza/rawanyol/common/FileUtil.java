package com.jalroza.rawanyol.common;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class FileUtil {
    /**
     * 将多个文件合并
     *
     * @param destinationfile 目标文件
     * @param paths           源文件的路径集合
     * @throws IOException
     */
    public static void join(String destinationfile,
                            ArrayList<String> paths) throws IOException {
        BufferedOutputStream destOut =
                new BufferedOutputStream(new FileOutputStream(destinationfile));
        try {
            for (int i = 0; i < paths.size(); i++) {
                String sourcefile = paths.get(i);
                RandomAccessFile sourceIn = new RandomAccessFile(sourcefile, "r");
                try {
                    long blockFileSize = sourceIn.length();
                    readWrite(sourceIn, destOut, blockFileSize);
                } finally {
                    sourceIn.close();
                }
            }
        } finally {
            destOut.close();
        }
    }

    /**
     * 对文件进行读写操作
     *
     * @param sourceIn      入参
     * @param destOut       出参
     * @param blockFileSize 文件总大小
     * @return 读到了就返回读了的字节数，没读到就返回 -1
     * @throws IOException
     */
    static int readWrite(RandomAccessFile sourceIn, BufferedOutputStream destOut,
                         long blockFileSize) throws IOException {
        byte[] bt = new byte[(int) blockFileSize];
        int count = sourceIn.read(bt); // 读入到了多少个字节
        if (count != -1) {
            destOut.write(bt, 0, count);
        }

        return count;
    }
}
