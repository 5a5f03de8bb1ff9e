// Stand-in for AndroidAsync (com.koushikdutta.async.ByteBufferList): received binary data.
package com.koushikdutta.async;

import java.nio.ByteBuffer;

public class ByteBufferList {
    private ByteBuffer buffer;

    public ByteBufferList(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /** Drops the data; nothing is pooled here. */
    public void recycle() {
        buffer = null;
    }
}
