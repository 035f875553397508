// Stand-in for the app's backend, which can't be had here: the files the app uploads (multipart forms) and their URLs.
package server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * "upload" keeps each uploaded file (the part named "files") in memory and answers the URL it
 * is kept under. parse() turns a multipart/form-data body into the form: a text part gives its
 * value; a file part gives its bytes (as ISO-8859-1) and, under name + ".filename", its file name.
 */
class Uploads {
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1;

    Uploads(StubServer server) {
        server.route("upload", form -> {
            String data = form.get("files");
            if (data == null) throw new ApiError("101", "请选择文件");
            String name = form.getOrDefault("files.filename", "");
            String url = server.baseUrl() + "files/" + nextId++ + name.substring(Math.max(0, name.lastIndexOf('.')));
            files.put(url, data.getBytes(StandardCharsets.ISO_8859_1));
            return url;
        });
    }

    static void parse(String contentType, byte[] body, Map<String, String> form) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) continue;
            String headers = part.substring(0, headersEnd);
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attribute(headers, "name");
            if (name == null) continue;
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                form.put(name + ".filename", new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                form.put(name, value);
            } else {
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        Map<String, String> found = new HashMap<>();
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String piece : line.split(";")) {
                int eq = piece.indexOf('=');
                if (eq > 0) found.put(piece.substring(0, eq).trim(), piece.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        return found.get(name);
    }
}
