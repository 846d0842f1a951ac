/*
 * Collects RSS items from a SAX parse into a list of RSSFeed objects. startDocument creates a
 * fresh list, and each item start tag opens a new object. characters appends text to the field
 * named by the last element seen, and the item end tag adds the object to the list.
 */
package com.dalleren.myfishnotes;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSFeedHandler extends DefaultHandler {
	
	/**
	 * Null until a parse starts, and startDocument replaces whatever setList stored.
	 */
	private List<RSSFeed> list = null;
	private RSSFeed currentObj;
	private String currentElement = null;


	//some getter and setter methods

	public List<RSSFeed> getList() {
		return list;
	}

	public void setList(List<RSSFeed> list) {
		this.list = list;
	}


	@Override
	public void startDocument() throws SAXException
	{
		System.out.println("START DOCUMENT");
		list = new ArrayList<RSSFeed>();
	}
	@Override
	public void endDocument() throws SAXException
	{
		System.out.println("END DOCUMENT");
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
			{
		currentElement=localName.trim();
		System.out.println("Start Element "+currentElement);
		if (currentElement.equals("item"))
			currentObj = new RSSFeed();

			}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException
			{
		currentElement=localName.trim();
		System.out.println("End Element "+currentElement);
		if (currentElement.equals("item"))
		{
			if (currentObj!=null)
			{
				// The null check keeps a closing item tag with no open item from adding a null
				// entry.
				list.add(currentObj);
				currentObj = null;
				currentElement=null;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		// Text outside an item, such as the channel's own title, is dropped because currentObj is
		// null there.
		if ( currentElement!=null && currentObj!=null)
		{
			
			// Whitespace-only text between tags is skipped so it cannot reach a field. A value can
			// come in several chunks, for example around "&amp;", so each non-blank chunk is
			// appended to its field.
			if(new String(ch, start, length).trim().length()>0){
				System.out.println("currentElement "+currentElement);
				System.out.println("Value "+new String(ch, start, length));
				if (currentElement.equals("title"))
					currentObj.setCurrentTitle(append(currentObj.getCurrentTitle(), ch, start, length));
				else if (currentElement.equals("link"))
					currentObj.setCurrentLink(append(currentObj.getCurrentLink(), ch, start, length));
				else if (currentElement.equals("description"))
					currentObj.setCurrentSummary(append(currentObj.getCurrentSummary(), ch, start, length));
				else if (currentElement.equals("pubDate"))
					currentObj.setCurrentDate(append(currentObj.getCurrentDate(), ch, start, length));
			}
		}
	}

	/**
	 * Starts from an empty string when the field is still unset, so the first chunk is not
	 * prefixed with the text "null".
	 */
	private static String append(String field, char[] ch, int start, int length)
	{
		return (field == null ? "" : field) + new String(ch, start, length);
	}


}
