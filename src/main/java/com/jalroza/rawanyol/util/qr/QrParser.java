/*
 * Decodes a barcode from an image given by a content Uri and reports the outcome as a QrResult
 * holding either text or an error message. The image is decoded to a bitmap and turned upright
 * using its EXIF orientation. It is then converted to ZXing luminance data and passed to
 * MultiFormatReader with every barcode format allowed.
 */
package com.jalroza.rawanyol.util.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class QrParser {
    private Context context;

    public QrParser(Context context) {
        this.context = context;
    }

    public QrResult parseQrImage(Uri imageUri) {
        // Two streams are opened on the same Uri because BitmapFactory consumes the first one, and
        // ExifInterface must read the image from its start. Try-with-resources closes both
        // streams.
        try(InputStream is = context.getContentResolver().openInputStream(imageUri);
            InputStream exifIs = context.getContentResolver().openInputStream(imageUri);
            ) {
            var origBitmap = BitmapFactory.decodeStream(is);
            if (origBitmap == null) {
                return new QrResult(null, "Unable to decode image");
            }
            ExifInterface exifInterface = new ExifInterface(exifIs);
            // A missing or unrecognized orientation tag falls back to normal, which gives 0
            // degrees and no rotation.
            int degrees = exifToDegrees(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            var bitmap = origBitmap;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                // Rotates about the centre with filtering on. For 90 or 270 degrees createBitmap
                // returns a bitmap with width and height swapped, so 4000x3000 becomes 3000x4000.
                matrix.setRotate(degrees, (float) origBitmap.getWidth() / 2, (float) origBitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(origBitmap, 0, 0, origBitmap.getWidth(), origBitmap.getHeight(), matrix, true);
            }
            // Holds one packed ARGB int per pixel, width times height entries, which
            // RGBLuminanceSource reduces to luminance.
            final int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
            //copy pixel data from the Bitmap into the 'intArray' array
            bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            Map<DecodeHintType, Object> hints = new HashMap<>();
            // TRY_HARDER trades speed for accuracy, and because every BarcodeFormat is allowed,
            // non-QR barcodes decode too.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
            MultiFormatReader reader = new MultiFormatReader();
            Result result = reader.decode(binaryBitmap, hints);
            return new QrResult(result.getText(), null);
        } catch (IOException | NotFoundException e) {
            e.printStackTrace();
            return new QrResult(null, e.getLocalizedMessage());
        }
    }

    /**
     * Maps only the three pure rotation tags. Flipped, transposed or any other values return 0, so
     * mirrored images are not corrected.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
