/*
 * Stand-in for ksoap2, which no registry serves: a small SOAP 1.1 client that writes the request
 * envelope, posts it and reads the reply into SoapObjects.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
