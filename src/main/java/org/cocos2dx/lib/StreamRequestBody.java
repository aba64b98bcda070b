/*
 * Implements a request body that sends a byte array under a caller-given media type, and setData
 * can swap the bytes before OkHttp writes the body.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

class StreamRequestBody extends RequestBody {
    private MediaType type ;
    private byte[] byteArr;

    public StreamRequestBody(MediaType type,byte[] byteArr) {
        this.type = type;
        this.byteArr = byteArr;
    }
    /**
     * Replaces the bytes sent by the next writeTo; passing null produces an empty body.
     */
    public void setData(byte[] byteArr){
        this.byteArr = byteArr;
    }
    /**
     * contentLength is not overridden, so OkHttp treats the length as unknown (-1).
     */
    @Override
    public MediaType contentType() {
        return type ;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        try {
            OutputStream outputStream = bufferedSink.outputStream();
            if(outputStream==null){
                throw new IOException("No OutputStream");
            }
            if(byteArr!=null){
                outputStream.write(byteArr);
                outputStream.flush();
            }
            // The stream is closed even when no bytes were written.
            outputStream.close();
        }catch (IOException e){
            Log.e("OkHttpConnection exception",e.toString());
            // Rethrown after logging so that OkHttp still fails the call.
            throw e;
        }
    }
}
