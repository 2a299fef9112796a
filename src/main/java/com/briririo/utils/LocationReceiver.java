package com.briririo.utils;

import cn.com.briririo.android.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.briririo.models.TagData;

class LocationReceiver implements BDLocationListener
{
	private final TagData command;
	final DeviceActionHandler owner;
	LocationReceiver(DeviceActionHandler owner, final TagData command)
	{
		this.owner = owner;
		this.command = command;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location)
	{
		try
		{
			Double latitude = location.getLatitude();
			Double longitude = location.getLongitude();
			
			switch (command.getActionId())
			{
			case 7:
			case 12:
				command.setPage(1, command.getPage(1)+"\n"+String.format(owner.context.getString(R.string.url_baidu_location), latitude, longitude));
				owner.sendSms(command);		
				break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
