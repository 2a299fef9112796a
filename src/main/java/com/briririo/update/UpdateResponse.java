/*
 * Request object around a prebuilt JSON body: toJson returns it unchanged, and getUrl returns the
 * inherited url that UpdateTask sets per attempt.
 */
package com.briririo.update;

import sdk.net.NetRequest;

import org.json.JSONObject;

public class UpdateResponse extends NetRequest 
{
	private JSONObject json;
	final UpdateManager manager;

	public UpdateResponse(UpdateManager manager, JSONObject json)
	{
		super(null);
		this.manager = manager;
		this.json = json;
	}

	@Override
	public JSONObject toJson()
	{
		return json;
	}

	@Override
	public String getUrl()
	{
		return url;
	}

}
