/*
 * Stand-in for ksoap2: writes a SoapObject as a SOAP 1.1 request and reads the reply's body.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Never read here, whereas ksoap2 changes how it encodes the request when dotNet is set.
	 */
	public boolean dotNet;
	private SoapObject request;
	private Object response;

	/**
	 * The version argument is ignored and SOAP 1.1 is always written, unlike ksoap2, whose
	 * envelope takes its version from this argument.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	/** The result inside the response element: a SoapObject, or its text. */
	public Object getResponse() {
		return response;
	}

	public String writeRequest() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		xml.append("<n:").append(request.getName()).append(" xmlns:n=\"").append(escape(request.getNamespace())).append("\">");
		for (java.util.Map.Entry<String, Object> p : request.properties.entrySet())
			xml.append('<').append(p.getKey()).append('>').append(escape(String.valueOf(p.getValue()))).append("</").append(p.getKey()).append('>');
		xml.append("</n:").append(request.getName()).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/** Reads the reply; a SOAP fault is thrown with its faultstring. */
	public void readResponse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		Element message = firstElement(body);
		if (message == null)
			throw new Exception("empty SOAP body");
		if ("Fault".equals(message.getLocalName())) {
			Node fault = message.getElementsByTagName("faultstring").item(0);
			throw new Exception(fault == null ? "SOAP fault" : fault.getTextContent());
		}
		Element result = firstElement(message);
		response = result == null ? null : read(result);
	}

	private static Object read(Element element) {
		if (firstElement(element) == null)
			return element.getTextContent();
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				object.addProperty(((Element) n).getLocalName(), read((Element) n));
		return object;
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
