package com.briririo.update;

import sdk.net.NetResponse;

import org.json.JSONObject;

public class UpdateResult extends NetResponse 
{
	public JSONObject json;

	/**
	 * These defaults mean "no update" until a parsed response sets the fields.
	 */
	int versionCode = 0;
	/**
	 * whether there is an available update
	 */
	boolean updateAvailable = false;
	String updateLog;
	int updateType;

}
