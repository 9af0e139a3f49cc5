/*
 * Turns text into a size-by-size black-and-white QR bitmap: ZXing encodes the UTF-8 text into a
 * bit matrix, and each set module becomes a black pixel, each clear one a white pixel.
 */
package com.lanralor.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * Draws QR codes (ZXing encodes them).
 */
public final class QrCodeUtils {
    private QrCodeUtils() {
    }

    /** A square QR code of the content, size pixels wide; null for empty content or on failure. */
    public static Bitmap createQrCode(String content, int size) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // Row-major buffer: pixel (x, y) sits at y * size + x, so with size 200, (3, 2) is
            // index 403.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
