/*
 * Stand-in for ksoap2: a named SOAP element holding its properties in order; a property is text
 * or a nested SoapObject.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
	private final String namespace;
	private final String name;
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	public Object getProperty(String name) {
		if (!properties.containsKey(name))
			throw new RuntimeException("illegal property: " + name);
		return properties.get(name);
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}
}
