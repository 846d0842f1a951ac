package com.dalleren.myfishnotes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * 
 * The constant values specified for application. 
 *
 */
public class Constants {
	
	public static final String WEBSERVICE_URL="http://anglerapp.example/api/moonphaseV1.php";
	public static final String NAMESPACE = "http://anglerapp.example/api/moonphaseV1.php";
	public static final String MOON_PHASE_METHOD_NAME = "getMoonPhase";
	
	private Object resultRequestSOAP = null;

	/**
	 * Reads the whole file into one array sized from the file length at call time.
	 */
	public static byte[] getBytesFromFile(File file) throws IOException { 
        InputStream is = new FileInputStream(file);
        // Get the size of the file
        long length = file.length();
        // You cannot create an array using a long type.
        // It needs to be an int type.
        byte[] bytes = new byte[(int)length];
        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so it loops until the array is full or the
        // stream ends with -1.
        while (offset < bytes.length
               && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }
        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }
        // Close the input stream and return bytes
        is.close();
        return bytes;
    }
	
	/**
	 * Sends the request as SOAP 1.1 with dotNet encoding, using NAMESPACE + "/" + method name as
	 * the action. It returns null on any failure, including a response that is not a SoapObject.
	 */
	public SoapObject callWebService(String METHOD_NAME,SoapObject request){
		SoapObject res = null;
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
			envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
	        
	        AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(WEBSERVICE_URL);
	        try {
				System.out.println(WEBSERVICE_URL+METHOD_NAME);
	        	androidHttpTransport.call(NAMESPACE + "/" + METHOD_NAME, envelope);
	            // The raw response is kept in the field as well as returned.
	            resultRequestSOAP = envelope.getResponse();
	            
	            res = (SoapObject) resultRequestSOAP;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		return res;
	}
}
