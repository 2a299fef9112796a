/*
 * Listens for a Baidu location fix, runs the stored TagData actions that need the position, and
 * then tells the service its task is done. The service and the action list come from the
 * constructor, and setActions can swap the list before the next fix. Each fix walks the whole list
 * once, in order.
 */
package com.briririo.utils;

import android.content.Intent;

import cn.com.briririo.android.BaiduNavigationInit;
import cn.com.briririo.android.R;
import cn.com.briririo.android.ReadTagService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.briririo.models.ActionConstants;
import com.briririo.models.TagData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Runs the location-dependent actions (action ids 7 and 12) once a position fix arrives.
 */
public class LocationActionHandler implements BDLocationListener, ActionConstants {
  private ArrayList<TagData> actions;
  private ReadTagService service;

  public LocationActionHandler(ReadTagService service, ArrayList<TagData> actions) {
    this.service = service;
    this.actions = actions;
  } // constructor

  public void setActions(ArrayList<TagData> actions) {
    this.actions = actions;
  } // setActions

  @Override
  public void onReceiveLocation(BDLocation loc) {
    double latitude = 0;
    double longitude = 0;
    // Any failure, including a null location, stops the remaining actions, but onTaskFinished
    // is still called.
    try {
      latitude = loc.getLatitude();
      longitude = loc.getLongitude();
      int action;
      Intent intent;
      for (TagData tagData : actions) {
        switch (tagData.getActionId()) {
        case 7:
          // Page 0 must parse as an integer. Otherwise the exception reaches the outer catch and
          // the remaining actions are skipped.
          action = Integer.valueOf(tagData.getPage(0));
          switch (action) {
          default:
            intent = new Intent(service, BaiduNavigationInit.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
              JSONObject start = new JSONObject();
              JSONObject end = new JSONObject();
              start.put("lng", longitude);
              start.put("lat", latitude);
              start.put("name", service.getString(R.string.baidu_my_place));
              // Page 2 holds the destination as "lat,lng", so "39.9,116.4" gives lat 39.9 and lng
              // 116.4, and page 1 is its display name. A malformed value is swallowed by the inner
              // catch, so only this navigation is dropped.
              String[] pos = tagData.getPage(2).split(",");
              end.put("lng", Double.parseDouble(pos[1]));
              end.put("lat", Double.parseDouble(pos[0]));
              end.put("name", tagData.getPage(1));
              intent.putExtra("start", start.toString());
              intent.putExtra("end", end.toString());
              service.startActivity(intent);
            } catch (Exception ignored) {
              ;
            } // catch
            break;
          } // switch
          break;
        case 12:
          // Appends a line, formatted from url_baidu_location with latitude then longitude, to
          // page 1, then hands the item to DeviceActionHandler as action 5.
          tagData.setPage(1, tagData.getPage(1) + "\n" +
              String.format(service.getString(R.string.url_baidu_location), latitude, longitude));
          DeviceActionHandler handler = new DeviceActionHandler(service, null);
          // This changes the shared TagData itself, so a later fix over the same list sees this
          // entry as action 5, which no case handles. Page 1 also keeps the appended line.
          tagData.setActionId(5);
          handler.execute(tagData);
          break;
        } // switch
      } // for
    } catch (Exception ignored) {
      ;
    } // catch
    service.onTaskFinished();
  } // onReceiveLocation
} // LocationActionHandler
