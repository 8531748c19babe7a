/*
 * Converts images between Android Bitmap objects and byte arrays, and downloads the raw bytes at a
 * URL. All methods are static and keep no state, so they can be called in any order.
 */
package com.garleren.healthwirefm.db;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DataConverter {

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality argument 0 is ignored and no
     * detail is lost.
     */
    public static byte[] convertImageToByteArray(Bitmap bmp) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public static Bitmap convertByteArrayToImage(byte[] byteArray) {
        // Returns null when the bytes cannot be decoded as an image.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    public static byte[] convertImageFromURLToByteArray(String imageURL) throws MalformedURLException {
        // Only a malformed address is thrown to the caller; a read failure below gives null.
        URL link = new URL(imageURL);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (InputStream in = link.openStream()) {
            byte[] buf = new byte[1024];
            int n;
            // Copies up to 1024 bytes per read until read returns -1 at the end of the stream.
            while (-1 != (n = in.read(buf))) {
                baos.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return baos.toByteArray();
    }
}
