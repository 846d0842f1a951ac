/*
 * Turns the JPEG bytes from a Camera capture into a smaller JPEG and writes it to the output
 * stream given at construction. Images over 800 pixels on either side are cut to a quarter of each
 * dimension, then re-encoded at quality 100. The stream is flushed and closed after writing, so
 * each instance serves a single picture. Any exception is printed and not rethrown, so the caller
 * gets no failure signal.
 */
package com.dalleren.fishview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class ImageCaptureCallback implements Camera.PictureCallback {

    private OutputStream filoutputStream;

    public ImageCaptureCallback(OutputStream filoutputStream) {
    	System.out.println("init");
        this.filoutputStream = filoutputStream;
    }

    
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
        	
        	System.out.println("onPictureTaken="+data + " length = "+data.length);
        	Bitmap Myimage = BitmapFactory.decodeByteArray(data, 0, data.length);
        	int width = Myimage.getWidth();
			int height = Myimage.getHeight();
			
			int newWidth = width;
			int newHeight = height;
			// Either side above 800 shrinks both sides: 3264x2448 becomes 816x612. A 640x480 shot
			// keeps its size and gets a scale of 1.
			if (width > 800 || height > 800 ) {
				 newWidth = width / 4;
				 newHeight = height / 4;
			}
			
			  // calculate the scale
			  float scaleWidth = ((float) newWidth) / width;
			  float scaleHeight = ((float) newHeight) / height;
	
			  // create a matrix for the manipulation
			  Matrix matrix = new Matrix();
			  // resize the bit map
			  matrix.postScale(scaleWidth, scaleHeight);
	
			  // recreate the new Bitmap
			  Bitmap resizedBitmap = Bitmap.createBitmap(Myimage, 0, 0,
			                    width, height, matrix, true);
	
			  ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			  // Quality 100 gives the least JPEG loss, so the output size depends mainly on the
			  // reduced pixel count.
			  resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			  byte[] imgdata = baos.toByteArray();
			  filoutputStream.write(imgdata);

            filoutputStream.flush();
            filoutputStream.close();
        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

}
