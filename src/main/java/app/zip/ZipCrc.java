/*
 * Computes a CRC-32 over a zip file's central directory. computeFileCrc opens the file read-only,
 * findEndRecord scans backwards for the end record holding the directory's size and offset, and
 * computeCrc hashes exactly that byte range. The file is closed even when a ZipException escapes.
 */
package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipCrc {
    static long computeFileCrc(File file) throws IOException {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(file, "r");
            return computeCrc(f, findEndRecord(f));
        } finally {
            if (f != null) {
                f.close();
            }
        }
    }

    /**
     * Requests at most 16384 bytes at a time, trimmed so the total stops at dir.size, so a
     * 40000-byte directory is read as 16384, 16384 and 7232. Reaching end of file early returns
     * the CRC of what was read so far, and a size of 0 returns the CRC of no bytes.
     */
    static long computeCrc(RandomAccessFile file, CentralDirectory dir) throws IOException {
        CRC32 crc = new CRC32();
        long supposedSize = dir.size;
        file.seek(dir.offset);
        int chunkSize = (int) Math.min(16384L, supposedSize);
        long totalRead = 0;
        byte[] b = new byte[16384];
        while (true) {
            int read = file.read(b, 0, chunkSize);
            if (read == -1) {
                return crc.getValue();
            }
            crc.update(b, 0, read);
            totalRead += read;
            if (totalRead == supposedSize) {
                break;
            } else {
                chunkSize = (int) Math.min(16384L, supposedSize - totalRead);
            }
        }
        return crc.getValue();
    }

    static CentralDirectory findEndRecord(RandomAccessFile raf) throws IOException {
        // The end record's fixed part is 22 bytes, so length minus 22 is its last possible start.
        // The scan then walks back one byte at a time, at most 65536 bytes further and never below
        // 0; a 100-byte file is scanned from offset 78 down to 0.
        long scanOffset = raf.length() - 22;
        if (scanOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }
        long stopOffset = scanOffset - 65536;
        if (stopOffset < 0) {
            stopOffset = 0;
        }
        // end of central directory record signature
        int signature = Integer.reverseBytes(101010256);
        do {
            raf.seek(scanOffset);
            if (raf.readInt() == signature) {
                // Skips the four 2-byte fields that come before the directory size. The size and
                // offset that follow are little-endian, hence reverseBytes, and the mask keeps
                // them as unsigned 32-bit values.
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                CentralDirectory centralDirectory = new CentralDirectory();
                centralDirectory.size = Integer.reverseBytes(raf.readInt()) & 4294967295L;
                centralDirectory.offset = Integer.reverseBytes(raf.readInt()) & 4294967295L;
                return centralDirectory;
            }
            scanOffset--;
        } while (scanOffset >= stopOffset);
        throw new ZipException("End Of Central Directory signature not found");
    }

    static class CentralDirectory {
        long offset;
        long size;
    }
}
