/*
 * Holds the consumer key and consumer secret as public string constants.
 */
package com.dalleren;

public class Config {

	/** Consumer Key **/
	public final static String consumerKey = "YOUR_CONSUMER_KEY";
	/** Consumer Secret **/
	public final static String consumerSecret = "YOUR_CONSUMER_SECRET";

}
