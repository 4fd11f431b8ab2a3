package com.evvinor.kakao.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * The lines of a file from the last to the first, each line's bytes in their order and followed by
 * '\n', so a BufferedReader reads the file backwards line by line and multi-byte text stays whole.
 */
public class ReverseLineInputStream extends InputStream {
    private final RandomAccessFile file;
    private long end;               // end (exclusive) of the next line to hand out; -1 when done
    private byte[] line = new byte[0];
    private int index = 0;

    public ReverseLineInputStream(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        long length = this.file.length();
        // A final line break ends the last line; it does not start an empty one. An empty file has
        // no line.
        end = length == 0 ? -1 : byteAt(length - 1) == '\n' ? length - 1 : length;
    }

    private int byteAt(long position) throws IOException {
        file.seek(position);
        return file.read();
    }

    @Override
    public int read() throws IOException {
        if (index == line.length) {
            if (end < 0) {
                return -1;
            }
            long start = end;
            while (start > 0 && byteAt(start - 1) != '\n') {
                start--;
            }
            line = new byte[(int) (end - start) + 1];
            file.seek(start);
            file.readFully(line, 0, line.length - 1);
            line[line.length - 1] = '\n';
            index = 0;
            end = start - 1;
        }
        return line[index++] & 0xff;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
