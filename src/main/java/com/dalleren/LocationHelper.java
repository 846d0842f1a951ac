/*
 * Builds one shared Criteria when the class loads, asking for no particular accuracy or power use.
 */
package com.dalleren;

import android.location.Criteria;

/**
 * Holds the Criteria used to choose a location provider.
 *
 */

public class LocationHelper {

	@SuppressWarnings("unused")
	private static final String CLASSTAG = LocationHelper.class.getSimpleName();

	public static final Criteria PROVIDER_CRITERIA;

	static {

		PROVIDER_CRITERIA = new Criteria();
		PROVIDER_CRITERIA.setAccuracy(Criteria.NO_REQUIREMENT);
		PROVIDER_CRITERIA.setAltitudeRequired(false);
		PROVIDER_CRITERIA.setBearingRequired(false);
		// Cost is the one restriction here; each other setting leaves the provider choice open.
		PROVIDER_CRITERIA.setCostAllowed(false);
		PROVIDER_CRITERIA.setPowerRequirement(Criteria.NO_REQUIREMENT);
		PROVIDER_CRITERIA.setSpeedRequired(false);
	}
}
