package com.briririo.update;

import sdk.net.NetRequest;

import org.json.JSONObject;

/**
 * Request that sends the JSON built by the manager to whichever URL the task sets before executing
 * it.
 */
public class UpdateResponse extends NetRequest 
{
	private JSONObject response;
	final UpdateManager manager;

	public UpdateResponse(UpdateManager manager, JSONObject response)
	{
		super(null);
		this.manager = manager;
		this.response = response;
	}

	@Override
	public JSONObject toJson()
	{
		return response;
	}

	@Override
	public String getUrl()
	{
		return url;
	}

}
