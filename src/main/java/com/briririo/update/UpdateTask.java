/*
 * Runnable update check. requestUpdate builds one request from the manager's JSON and tries each
 * UpdateConfig URL in order, stopping at the first non-null result. An available update goes to
 * the listener, then to saveResult, applyResult and onUpdateResult with the result JSON. No result
 * or no update reports null.
 */
package com.briririo.update;

import android.content.Context;

import sdk.net.Logger;
import sdk.net.NetClient;

import com.analytics.update.UpdateConfig;

import org.json.JSONObject;

public class UpdateTask extends NetClient implements Runnable 
{
	final UpdateManager manager;
	Context context;
	
	public UpdateTask(UpdateManager manager, Context context)
	{
		this.manager = manager;
		// Keeps the application context, not the caller's.
		this.context = context.getApplicationContext();
	}
	
	private void requestUpdate()
	{
		JSONObject json = manager.fetchJson(this.context);
		UpdateResponse request = new UpdateResponse(this.manager, json);

	    UpdateResult result = null;
		String[] urls = UpdateConfig.urls;
	    for ( int i = 0; i < urls.length ; i++ )
	    {
	    	request.setUrl(urls[i]);
	    	result = this.execute(request, UpdateResult.class);
	    	if ( result != null )
	    	{
	            break;
	    	}
	    }
	    
	    if (result == null)
	    {
			manager.onUpdateResult(null);
	    }
	    else
	    {
	    	if (result.updateAvailable) {
				if (manager.listener != null) 
				{
					manager.listener.onUpdateFound(result.versionCode, result.updateType);
				}

				manager.saveResult(this.context, result);
				manager.applyResult(this.context, result);

				// if there is an available update, send its update result info
				manager.onUpdateResult(result.json);
			}
			else 
			{
				manager.onUpdateResult(null);
			}
	    }
	}
	
	@Override
	public boolean isCompressed() 
	{
		// Requests are sent uncompressed.
		return false;
	}

	@Override
	public void run() 
	{
		try 
		{
			this.requestUpdate();
		} 
		catch (Exception e) 
		{
			// Exceptions from fetching or handling also end in onUpdateResult(null), and are
			// logged.
			manager.onUpdateResult(null);
			Logger.error("MobclickAgent", "reques update error", e);
		}
	}

}
