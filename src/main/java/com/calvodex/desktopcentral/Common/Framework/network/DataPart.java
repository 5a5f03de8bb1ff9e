/*
 * Fixed holder for one file of a multipart body. MultipartUtility writes its fileName, type and
 * content bytes as one part.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

/**
 * A file sent in a multipart request: its file name, bytes and content type.
 */
public class DataPart {
    public final String fileName;
    public final byte[] content;
    public final String type;

    /**
     * Without a type argument, the part is sent as image/png.
     */
    public DataPart(String fileName, byte[] content) {
        this(fileName, content, "image/png");
    }

    public DataPart(String fileName, byte[] content, String type) {
        this.fileName = fileName;
        this.content = content;
        this.type = type;
    }
}
