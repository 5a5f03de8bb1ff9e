// Stand-in for AndroidAsync (com.koushikdutta.async.DataEmitter): a source of incoming data.
package com.koushikdutta.async;

/**
 * Declares no methods, unlike AndroidAsync's DataEmitter, which sets data callbacks and pauses and
 * resumes.
 */
public interface DataEmitter {
}
