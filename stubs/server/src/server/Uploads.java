// Stand-in for the app's backend, which can't be had here: the files the app uploads, kept in memory.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The "file" part of each multipart upload, under a new name that the server then serves at files/NAME.
 */
class Uploads {
    private final Map<String, byte[]> files = new HashMap<>();
    private int next = 1;

    /** Keeps the body's file part and returns its new name; 101 when the body has none. */
    String store(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new ApiError("101", "没有上传文件");
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int end = headersEnd < 0 ? -1 : indexOf(body, boundary, headersEnd);
            if (end < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int f = headers.indexOf("filename=\"");
            if (f >= 0) {
                String original = headers.substring(f + 10, headers.indexOf('"', f + 10));
                String name = next++ + "-" + original.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, Arrays.copyOfRange(body, headersEnd + 4, end - 2));
                return name;
            }
            start = end;
        }
        throw new ApiError("101", "没有上传文件");
    }

    byte[] get(String name) {
        return files.get(name);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
