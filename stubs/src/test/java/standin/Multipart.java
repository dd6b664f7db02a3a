/*
 * Part of the stand-in for the mall's backend (see StandInServer): reads a multipart/form-data body, the form the
 * app's OkHttpHelper.uploadFile sends (the signed parameters as text parts, each file as a part named "file").
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits a multipart/form-data request body at the boundary given in the call's Content-Type
 * header, then sorts each part by its Content-Disposition line: a part with a filename becomes a
 * FilePart in files, and a named part without one becomes a UTF-8 text entry in fields, where a
 * later part of the same name replaces an earlier one. A body that is not multipart, or has no
 * boundary, gives an empty result.
 */
public final class Multipart {

    /** The text parts, by name. */
    public final Map<String, String> fields = new LinkedHashMap<>();
    /** The file parts, in the order sent. */
    public final List<FilePart> files = new ArrayList<>();

    public static final class FilePart {
        public final String name;
        public final String fileName;
        public final byte[] content;

        FilePart(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }
    }

    /** Whether the call's body is multipart/form-data. */
    public static boolean isMultipart(StandInServer.Call call) {
        String type = contentType(call);
        return type != null && type.startsWith("multipart/form-data");
    }

    /** Reads the call's multipart body; an empty result when it is not multipart. */
    public static Multipart parse(StandInServer.Call call) {
        Multipart result = new Multipart();
        String type = contentType(call);
        if (type == null || !type.startsWith("multipart/form-data")) {
            return result;
        }
        String boundary = null;
        for (String piece : type.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = unquote(piece.substring("boundary=".length()));
            }
        }
        if (boundary == null) {
            return result;
        }
        byte[] body = call.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineBreak(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the line break before the delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            result.readPart(Arrays.copyOfRange(body, start, end));
            pos = next;
        }
        return result;
    }

    private void readPart(byte[] part) {
        byte[] separator = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headerEnd = indexOf(part, separator, 0);
        if (headerEnd < 0) {
            return;
        }
        String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(part, headerEnd + separator.length, part.length);
        String name = null;
        String fileName = null;
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                for (String piece : line.substring(line.indexOf(':') + 1).split(";")) {
                    piece = piece.trim();
                    if (piece.startsWith("name=")) {
                        name = unquote(piece.substring("name=".length()));
                    } else if (piece.startsWith("filename=")) {
                        fileName = unquote(piece.substring("filename=".length()));
                    }
                }
            }
        }
        if (name == null) {
            return;
        }
        if (fileName == null) {
            fields.put(name, new String(content, StandardCharsets.UTF_8));
        } else {
            files.add(new FilePart(name, fileName, content));
        }
    }

    private static String contentType(StandInServer.Call call) {
        for (Map.Entry<String, List<String>> header : call.headers.entrySet()) {
            if ("content-type".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    private static String unquote(String value) {
        value = value.trim();
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    private static int skipLineBreak(byte[] body, int pos) {
        if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
            return pos + 2;
        }
        return pos;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
