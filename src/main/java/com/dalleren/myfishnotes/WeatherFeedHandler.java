/*
 * SAX handler that sorts a weather XML feed into five RSSFeed lists, one per day. startDocument
 * gives each parse fresh lists and resets the day counter idx. characters copies the text of
 * title, link, description and pubDate elements into currentObj. endElement advances idx when a
 * "weather" element closes while currentObj is set. Both text capture and day advance happen only
 * while currentObj is non-null.
 */
package com.dalleren.myfishnotes;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherFeedHandler extends DefaultHandler {

	/**
	 * startDocument overwrites all five entries, so an array passed to setList before parsing has
	 * its contents replaced.
	 */
	private List<RSSFeed> list[] = new List[5]; // List of RSSFeed objects
	
    public List<RSSFeed>[] getList() {
		return list;
	}

	public void setList(List<RSSFeed>[] list) {
		this.list = list;
	}

	private String currentElement = null;
    private RSSFeed currentObj; // Used to hold a current RSSFeed object
    
    /**
     * Day index, reset to 0 by startDocument and advanced by endElement.
     */
    int idx;
    
	@Override
	    public void startDocument() throws SAXException {
	           System.out.println("START DOCUMENT");
	           for(int i=0;i<=4;++i){
	        	   list[i] = new ArrayList<RSSFeed>();
	           }
	           idx = 0;
	    }

	    @Override
	    public void endDocument() throws SAXException {
	    	System.out.println("END DOCUMENT");
	    }
	    
	    @Override
	    public void startElement(String namespaceURI, String localName,
	            String qName, Attributes atts) throws SAXException {
	    	currentElement = localName.trim();
	    	System.out.println("Start Element " + currentElement);
	    	if(currentElement.equals("weather")){
	    		
	    	}
	    }

	    @Override
	    public void endElement(String namespaceURI, String localName,
	            String qName) throws SAXException {
	    	// currentElement is set to the closing tag's name as well, so any text after the close
	    	// tag is matched against that element; whitespace-only text is then dropped by
	    	// characters.
	    	currentElement = localName.trim();
	    	System.out.println("End Element " + currentElement);
	    	if(currentElement.equals("weather")){
	    		if(currentObj!=null){
		    		++idx;
	    		}
	    	}
	    	if(currentElement.equals("windspeedMiles")){
	    		
	    	}
	    	if(currentElement.equals("winddirDegree")){
	    		
	    	}
	    	if(currentElement.equals("weatherDesc")){
	    		
	    	}
	    	if(currentElement.equals("temp_c")){
	    		
	    	}
	    	if(currentElement.equals("humidity")){
	    		
	    	}
	    	if(currentElement.equals("moonset")){
	    		
	    	}
	    	if(currentElement.equals("moonrise")){
	    		
	    	}
	    	
	    	if(currentElement.equals("sunset")){
	    		
	    	}
	    	if(currentElement.equals("sunrise")){
	    		
	    	}
	    	if(currentElement.equals("weatherIconUrl")){
	    		
	    	}
	    	if(currentElement.equals("maxtempC")){
	    		
	    	}
	    	if(currentElement.equals("mintempC")){
	    		
	    	}
	    	if(currentElement.equals("watertemp_C")){
	    		
	    	}
	    	if(currentElement.equals("pressure")){
	    		
	    	}
	    }

	    @Override
	    public void characters(char[] ch, int start, int length){
	    	// Whitespace-only chunks are ignored, but non-blank text is stored untrimmed, because
	    	// a new untrimmed string is built for each setter.
	    	if(currentElement!=null && currentObj!=null){
	    		String theString = new String(ch, start, length).trim();
	    		if(theString.length() > 0) 
	    		{
	    			if(currentElement.equals("title")) {
	    				currentObj.setCurrentTitle(new String(ch, start, length));
	    			}
	    			else if(currentElement.equals("link")) {
	    				currentObj.setCurrentLink(new String(ch,start,length));
	    			}
	    			else if(currentElement.equals("description")) {
	    				currentObj.setCurrentSummary(new String(ch, start, length));
	    			}
	    			else if(currentElement.equals("pubDate")) {
	    				currentObj.setCurrentDate(new String(ch, start, length));
	    			}
	    		}
	    	}
	    }
	}
