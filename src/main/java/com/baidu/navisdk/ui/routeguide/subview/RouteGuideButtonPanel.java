/*
 * Builds and runs the button overlay of the route-guidance screen: a main map-mode button,
 * overview, pause, guidance-speed, network-recalculation and road-condition buttons, plus a
 * compass and a zoom panel. The constructor looks up the views and installs click handlers, and
 * which buttons exist and appear depends on BNavConfig.pRGLocateMode (2 versus any other value)
 * and the pRGNetRefreshEnable and pRGRoadConditionEnable flags. Click handlers call the guider,
 * route-planner and map singletons and replace RouteGuideController's pending scheduled update.
 * Fields such as pauseState, speedLevel, itsEnabled and dayMode are read again by onShow and
 * setNightMode to pick icons, so several icon mappings are repeated across methods and must be
 * changed together.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.briririo.android.R;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.LocationController;
import com.baidu.navisdk.ui.routeguide.control.MapController;
import com.baidu.navisdk.ui.routeguide.panel.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;

import java.util.ArrayList;

public class RouteGuideButtonPanel extends RouteGuideSubView{

	private ImageButton mainButton = null;
	private ProgressBar progressBar = null;

	private ImageButton pauseButton = null;
	private ImageButton guidanceSpeedButton = null;
	private ImageButton netRefreshButton = null;
	private ImageButton overviewButton = null;
	private ImageButton roadConditionButton = null; //路况开关按钮

	LinearLayout netRefreshTipLayout = null;
	private ImageView netRefreshTipImage = null;

	/**
	 * Set by setMainButtonState from the drawable it is given and read by the main button's click
	 * handler to choose which statistics event to report; a value of 3 reports its own event and 1
	 * reports none.
	 */
	int iconState = 1; // 1: car 3D, 2: north up 2D, 3: browse
	
	private CompassView compassView;
	private ZoomPanel zoomPanel;
	Context context = null;

	/**
	 * Cycles 1 → 2 → 3 → 1 in cycleGuidanceSpeed; setNightMode reads it to pick the matching icon.
	 */
	private int speedLevel = 1;
	private int pauseState = 1; // 1: 继续, 2: 暂停
	/**
	 * True selects the day drawable in every icon choice; set only through setNightMode.
	 */
	private boolean dayMode = true;
	/**
	 * Kept in step with the stored "NAVI_ITS_ON_OFF" preference by initRoadCondition and
	 * toggleRoadCondition.
	 */
	private boolean itsEnabled = false;
	/**
	 * Cleared after the first statistics report in setMainButtonState, so only one such report is
	 * sent per panel instance.
	 */
	private boolean firstExposure = true;

	public RouteGuideButtonPanel(Context context, View contentView, RouteGuideCallback callback) {
		this.context = context;
		// callback is inherited from RouteGuideSubView; the click handlers below forward to it.
		this.callback = callback;

		compassView = new CompassView(context, contentView);

		mainButton = ((ImageButton)contentView.findViewById(R.id.imageButtonMain));
		// The main, zoom and overview views start hidden; onShow makes them visible with an
		// animation.
		mainButton.setVisibility(View.INVISIBLE);
		progressBar = ((ProgressBar)contentView.findViewById(R.id.pogressBar));
		progressBar.setVisibility(View.GONE);
		mainButton.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				// Cancelling before scheduling leaves a single pending update, restarted at 5000
				// on each tap.
				RouteGuideController.getInstance().cancelScheduledUpdate();
				RouteGuideController.getInstance().scheduleUpdate(5000);
				if (iconState == 2) {
					BNStatisticsManager.onEvent(RouteGuideButtonPanel.this.context, "10122", "10122");
				} else if (iconState == 3) {
					BNStatisticsManager.onEvent(RouteGuideButtonPanel.this.context, "10128", "10128");
				}
				// Called before the callback so the icon and iconState change before the callback
				// runs.
				setMainButtonState(R.drawable.die);
				RouteGuideButtonPanel.this.callback.onMainButtonClick();
			}
		});
		
		zoomPanel = new ZoomPanel(context, contentView);
		zoomPanel.getView().setVisibility(View.INVISIBLE);
		zoomPanel.setCallback(new ZoomPanel.ZoomPanelCallback() {
			public void getMapZoomLevel() {
				RouteGuideButtonPanel.this.callback.getMapZoomLevel();
			}
		});

		pauseButton = (ImageButton) contentView.findViewById(R.id.ibtnPause);
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				RouteGuideController.getInstance().cancelScheduledUpdate();
				RouteGuideController.getInstance().scheduleUpdate(5000);
				// In the "SpaceSearch" state the tap goes to onSpaceSearch whatever the locate
				// mode; otherwise mode 2 toggles pause and any other mode goes to refreshOverview.
				if (!"SpaceSearch".equals(RouteGuideFSM.getInstance().getCurrentState())) {
					if (BNavConfig.pRGLocateMode == 2) {
						togglePause(context);

					} else {
						refreshOverview(context);

					}
				} else {
					onSpaceSearch();
				}

			}
		});

		// The initial pause icon uses the pauseState 1 drawable, the same one togglePause, onShow
		// and setNightMode use for that state.
		if(BNavConfig.pRGLocateMode == 2){
			pauseButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_default_holo_light) : JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_selected_holo_dark));
			pauseButton.setVisibility(View.VISIBLE);
		}
		else{
			pauseButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.facebook) : JarUtils.getResources().getDrawable(R.drawable.forward));
			pauseButton.setVisibility(View.INVISIBLE);
		}
		
		guidanceSpeedButton = (ImageButton) contentView.findViewById(R.id.ibtnGuidanceSpeed);
		guidanceSpeedButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.save) : JarUtils.getResources().getDrawable(R.drawable.scrollbar_handle_vertical));
		guidanceSpeedButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				BNStatisticsManager.onEvent(context, "10140", "10140");
				// The speed changes before the pending update is replaced with a 60000 one.
				cycleGuidanceSpeed();
				RouteGuideController.getInstance().cancelScheduledUpdate();
				RouteGuideController.getInstance().scheduleUpdate(60000);
			}
		});
		
		if(BNavConfig.pRGLocateMode == 2){
			guidanceSpeedButton.setVisibility(View.VISIBLE);
		}
		else{
			// The network-recalculation and road-condition views are looked up only in this
			// branch, so in locate mode 2 netRefreshButton, netRefreshTipLayout and
			// roadConditionButton stay null and later methods check for null.
			guidanceSpeedButton.setVisibility(View.INVISIBLE);
			
			//网络重算
			netRefreshButton = (ImageButton) contentView.findViewById(R.id.ibtnNetRefresh);
			netRefreshTipLayout = (LinearLayout) contentView.findViewById(R.id.llNetRefreshTip);
			netRefreshTipImage = (ImageView)contentView.findViewById(R.id.imgNetRefreshTip);
			if(BNavConfig.pRGNetRefreshEnable){
				netRefreshButton.setBackgroundDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_light_holo) : JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_dark_holo));
				netRefreshButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.gesture_create_grid_selected) : JarUtils.getResources().getDrawable(R.drawable.gesture_pattern_selected));
				netRefreshButton.setVisibility(View.VISIBLE);

				//首次启动提示网络重算
				PreferenceHelper helper = PreferenceHelper.getInstance(context.getApplicationContext());
				// The preference defaults to true, so the tip shows on every construction until
				// the tip image is tapped once and false is stored.
				boolean isFirstTipNetRefresh = helper.getBoolean("sp_net_refresh_newbie_guide", true);
				if(isFirstTipNetRefresh == true){
					netRefreshTipLayout.setVisibility(View.VISIBLE);

					netRefreshTipImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(netRefreshTipLayout != null){
								netRefreshTipLayout.setVisibility(View.INVISIBLE);
							}
							helper.putBoolean("sp_net_refresh_newbie_guide", false);
						}
					});
				}

				netRefreshButton.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {

						//检查step
						ArrayList<RoutePlanNode> arrayList = BNRoutePlaner.getInstance().getRemainedDestList();

						// Recalculation runs only for 1 to 4 remaining destinations; an empty or
						// larger list makes the tap do nothing.
						int stepSize = arrayList.size();
						if (stepSize < 1 || stepSize > 4) {
							return;
						}

						GeoPoint startPoint = LocationController.getInstance()
								.getCurrentPoint();

						RoutePlanNode startNode = null;
						// Without a valid current location no route is requested.
						if (startPoint.isValid()) {
							startNode = new RoutePlanNode(startPoint, 1, null, null);
						} else {
							return;
						}

						if (startNode != null) {
							ArrayList<RoutePlanNode> newArrayList = new ArrayList<RoutePlanNode>();
							newArrayList.add(startNode);

							// The new list is the current position followed by the remaining
							// destinations that are non-null and have data set; with 2 such
							// destinations the planner receives 3 nodes.
							for (int index = 0; index < arrayList.size(); index++) {
								RoutePlanNode node = arrayList.get(index);
								if (node != null && node.isNodeSettedData()) {
									newArrayList.add(node);
								}
							}

							BNRoutePlaner.getInstance().setPointsToCalcRoute(
									newArrayList, 3);
						}


					}
				});

			}
			else{
				// The tip is hidden along with the button, so the first-launch tip never appears
				// while the feature is off.
				netRefreshButton.setVisibility(View.INVISIBLE);
				
				netRefreshTipLayout.setVisibility(View.INVISIBLE);
			}
			
			// Runs only outside locate mode 2, so roadConditionButton stays null in mode 2.
			initRoadCondition(contentView);
		}
		
		overviewButton = (ImageButton) contentView.findViewById(R.id.ibtnOverview);
		overviewButton.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				BNStatisticsManager.onEvent(context, "10124", "10124");
				RouteGuideController.getInstance().cancelScheduledUpdate();
				setMainButtonState(R.drawable.down);
				RouteGuideButtonPanel.this.callback.onOverviewButtonClick();
				RouteGuideController.getInstance().scheduleUpdate(60000);
			}
		});
		overviewButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * pauseState 1 pauses guidance and moves to 2, and 2 resumes and moves back to 1; the icon
	 * changes with the state so onShow and setNightMode can rebuild it from pauseState alone.
	 */
	private void togglePause(Context context) {
		if (pauseState == 1) {
			BNStatisticsManager.onEvent(context, "10116", "10116");
			BNRouteGuider.getInstance().pauseRouteGuide();
			pauseButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_selected_holo_light) : JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_selected_holo_dark));
			pauseState = 2;

		} else if (pauseState == 2) {
			BNStatisticsManager.onEvent(context, "10117", "10117");
			BNRouteGuider.getInstance().resumeRouteGuide();
			pauseButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_default_holo_light) : JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_selected_holo_dark));
			pauseState = 1;
		}

	}

	private void initRoadCondition(View contentView) {
		if(BNavConfig.pRGRoadConditionEnable) {
			roadConditionButton = (ImageButton) contentView.findViewById(R.id.ibtnRoadCondition);

			// Reads the stored on/off flag (default false) so the icon and field match the last
			// user choice, then reports a statistics event for whichever state was found.
			itsEnabled = PreferenceHelper.getInstance(context).getBoolean("NAVI_ITS_ON_OFF", false);
			if (itsEnabled) {
				BNStatisticsManager.onEvent(context, "10153", "10153");
			} else {
				BNStatisticsManager.onEvent(context, "10154", "10154");
			}
			updateRoadConditionIcon();

			roadConditionButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					BNStatisticsManager.onEvent(context, "10151", "10151");
					toggleRoadCondition();
				}

			});
			// With road condition enabled the pause button is hidden here, and
			// setPauseButtonVisible, onShow and onHide all leave it alone when road condition is
			// enabled and locate mode is 1.
			pauseButton.setVisibility(View.INVISIBLE);
		}

	}

    private void refreshOverview(Context context) {
    	BNStatisticsManager.onEvent(context, "10139", "10139");
        // The pause button's click handler has just scheduled a 5 s update; it is replaced by this one.
        RouteGuideController.getInstance().cancelScheduledUpdate();
        RouteGuideController.getInstance().scheduleUpdate(60000);
    }



	private void updateCompass() {
		compassView.update();
	}
	
	private void hideZoomPanel() {
		zoomPanel.hidePanel();
	}
	
	/**
	 * Each call moves one step through three speeds: from level 1 it sets 20, from 2 it sets 40
	 * and from 3 it sets -60, so three taps starting at level 1 send 20, 40 and -60 and return to
	 * level 1. The icon for the new level matches the mapping setNightMode applies.
	 */
	final void cycleGuidanceSpeed() {
		switch(speedLevel) {
		case 1:
			BNRouteGuider.getInstance().setGuidanceSpeed(20);
			guidanceSpeedButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.send_location) : JarUtils.getResources().getDrawable(R.drawable.share));
			speedLevel = 2;
			break;
		case 2:
			BNRouteGuider.getInstance().setGuidanceSpeed(40);
			guidanceSpeedButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.skin_color_button) : JarUtils.getResources().getDrawable(R.drawable.sms));
			speedLevel = 3;
			break;
		case 3:
			BNRouteGuider.getInstance().setGuidanceSpeed(-60);
			guidanceSpeedButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.save) : JarUtils.getResources().getDrawable(R.drawable.scrollbar_handle_vertical));
			speedLevel = 1;
			break;
		}
	}
	
	final void onSpaceSearch() {
	}
	
	/**
	 * Resets rotation, tilt and offsets, then centres the map on the current location converted to
	 * map coordinates by JNITools.LL2MC, read back from the "MCx" and "MCy" bundle keys. Nothing
	 * happens when the map status is null.
	 */
	final void recenterMap() {
		GeoPoint currentPos = LocationController.getInstance().getCurrentPoint();
		MapStatus mapStatus = MapController.getInstance().getMapStatus();
		if (mapStatus != null) {

			mapStatus._Rotation = 0;
			mapStatus._Overlooking = 0;
			mapStatus._Xoffset = 0;
			mapStatus._Yoffset = 0;

			Bundle bundle = JNITools.LL2MC(currentPos.getLongitudeE6() / 100000.0,
					currentPos.getLatitudeE6() / 100000.0);
			mapStatus._CenterPtX = bundle.getInt("MCx");
			mapStatus._CenterPtY = bundle.getInt("MCy");
			// The new status is applied with 300 as the second argument.
			MapController.getInstance().setMapStatus(mapStatus, 300);
		}
	}
	
	final void toggleRoadCondition() {
		// Both the field and the stored preference must agree: both false turns traffic on and
		// both true turns it off. If they disagree, neither branch runs and only the generic event
		// and the icon refresh happen.
		if(!itsEnabled && !PreferenceHelper.getInstance(context).getBoolean("NAVI_ITS_ON_OFF", false)){
			// Turning traffic on needs a network; without one a failure toast is shown and the
			// flag stays false.
			if(NetworkUtils.isNetworkAvailable(context)){
				MapController.getInstance().setItsEnabled(true);
				MapController.getInstance().showTrafficMap(true);
				PreferenceHelper.getInstance(context).putBoolean("NAVI_ITS_ON_OFF", true);
				itsEnabled = true;
				TipTool.onCreateToastDialog(context, JarUtils.getResources().getString(R.string.bnav_road_condition_enabled));
				BNStatisticsManager.onEvent(context, "10153", "10153");
			}else{
				TipTool.onCreateToastDialog(context, JarUtils.getResources().getString(R.string.bnav_road_condition_failed));
				itsEnabled = false;
			}
		}else if(itsEnabled && PreferenceHelper.getInstance(context).getBoolean("NAVI_ITS_ON_OFF", false)){
			MapController.getInstance().showTrafficMap(false);
			PreferenceHelper.getInstance(context).putBoolean("NAVI_ITS_ON_OFF", false);
			itsEnabled = false;
			TipTool.onCreateToastDialog(context, JarUtils.getResources().getString(R.string.bnav_road_condition_disabled));
			BNStatisticsManager.onEvent(context, "10154", "10154");
		}
		// Reported on every call, whichever branch ran.
		BNStatisticsManager.onEvent(context, "10152", "10152");
		updateRoadConditionIcon();
	}
	
	private void updateRoadConditionIcon(){
		// roadConditionButton exists only when road condition is enabled outside locate mode 2, so
		// in other setups this does nothing.
		if(roadConditionButton != null) {
			if (itsEnabled) {
				roadConditionButton.setImageDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__btn_cab_done_pressed_holo_dark)) : (JarUtils.getResources().getDrawable(R.drawable.abs__btn_cab_done_pressed_holo_light)));
			} else {
				roadConditionButton.setImageDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__btn_cab_done_holo_dark)) : (JarUtils.getResources().getDrawable(R.drawable.abs__btn_cab_done_holo_light)));
			}
		}
	}
	
	/**
	 * Accepts one of three drawable ids and stores iconState 1, 2 or 3. The first two also send a
	 * one-time statistics event chosen by locate mode, and firstExposure is cleared only when
	 * context is non-null, so a null context leaves the report pending.
	 */
	public void setMainButtonState(int mainButtonState) {
		if (mainButtonState == R.drawable.corner_circle) {
			mainButton.setImageDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.corner_circle)) : (JarUtils.getResources().getDrawable(R.drawable.corner_circle_selected)));
			iconState = 1;
            if (firstExposure){
                if(context != null){
                    if(BNavConfig.pRGLocateMode == 2){
                        BNStatisticsManager.onEvent(context, "10123", "10123");
                    } else {
                        BNStatisticsManager.onEvent(context, "10129", "10129");
                    }
                    firstExposure = false;
                }
            }
		} else if (mainButtonState == R.drawable.gesture_pattern_selected_wrong) {
			mainButton.setImageDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.gesture_pattern_selected_wrong)) : (JarUtils.getResources().getDrawable(R.drawable.googleplus)));
			iconState = 2;
            if (firstExposure){
                if(context != null){
                    if(BNavConfig.pRGLocateMode == 2){
                        BNStatisticsManager.onEvent(context, "10121", "10121");
                    } else {
                        BNStatisticsManager.onEvent(context, "10127", "10127");
                    }
                    firstExposure = false;
                }
            }
		} else if (mainButtonState == R.drawable.down) {
			mainButton.setImageDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.down)) : (JarUtils.getResources().getDrawable(R.drawable.email)));
			// This state does not clear firstExposure, so a later call with one of the first two
			// drawables can still report.
			iconState = 3;
		}
	}

	public void setPauseButtonVisible(boolean b_visible){
		// When road condition is enabled in locate mode 1 the pause button is left as it is and
		// the argument is ignored.
		if(BNavConfig.pRGRoadConditionEnable && BNavConfig.pRGLocateMode == 1){
			return;
		}
		if(pauseButton != null){
			// Hiding uses GONE here, while onHide uses INVISIBLE.
			if(b_visible)
				pauseButton.setVisibility(View.VISIBLE);
			else
				pauseButton.setVisibility(View.GONE);
		}
	}

	public void setNetRefreshVisible(boolean b_visible){
		// netRefreshButton is null in locate mode 2, so the call does nothing there; hiding the
		// button also hides the first-launch tip.
		if(netRefreshButton != null){
			if(b_visible)
				netRefreshButton.setVisibility(View.VISIBLE);
			else {
				netRefreshButton.setVisibility(View.INVISIBLE);
				if(netRefreshTipLayout != null){
					netRefreshTipLayout.setVisibility(View.INVISIBLE);
				}
			}
		}


	}

	/**
	 * Refreshes the compass and closes the zoom panel, using the helpers above.
	 */
	public void start(){
		updateCompass();
		hideZoomPanel();
	}

	public void setRoadConditionVisible(boolean visible){
		if(roadConditionButton != null){
			if(visible)
				roadConditionButton.setVisibility(View.VISIBLE);
			else
				roadConditionButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onShow() {
		// The animation is attached only to views not yet shown, so buttons already on screen do
		// not replay it.
		Animation ani = JarUtils.loadAnimation(context, 2130968581);
		compassView.show();
		if(!mainButton.isShown())
			mainButton.setAnimation(ani);
		mainButton.setVisibility(View.VISIBLE);
		if(!overviewButton.isShown())
			overviewButton.setAnimation(ani);
		overviewButton.setVisibility(View.VISIBLE);
		
		if (!zoomPanel.getView().isShown())
			zoomPanel.getView().setAnimation(ani);
		zoomPanel.show();
		
		// Same exclusion as setPauseButtonVisible: with road condition enabled in locate mode 1
		// the pause button is not shown.
		if(!(BNavConfig.pRGRoadConditionEnable && BNavConfig.pRGLocateMode == 1)){
			if(!pauseButton.isShown())
				pauseButton.setAnimation(ani);
	    	pauseButton.setVisibility(View.VISIBLE);
	    }
		
		if(BNavConfig.pRGLocateMode == 2){
	    	// The icon is rebuilt from pauseState so it shows paused or running correctly after
	    	// the panel was hidden.
	    	if(1 == pauseState){
	    		pauseButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_default_holo_light) : JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_selected_holo_dark));	    		
	    	}else{
	    		pauseButton.setImageDrawable(dayMode == true ? JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_selected_holo_light) : JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_selected_holo_dark));	    		
	    	}
	    	if(!guidanceSpeedButton.isShown())
	    		guidanceSpeedButton.setAnimation(ani);
	    	guidanceSpeedButton.setVisibility(View.VISIBLE);
	    }
		else{
			// Outside mode 2 the speed button stays hidden, and the network-recalculation and
			// road-condition buttons appear only if their flags are on and their views were looked
			// up.
			guidanceSpeedButton.setVisibility(View.INVISIBLE);
			
			if(BNavConfig.pRGNetRefreshEnable && netRefreshButton != null){
		    	if(!netRefreshButton.isShown())
		    		netRefreshButton.setAnimation(ani);
		    	netRefreshButton.setVisibility(View.VISIBLE);
		    }
			
			if(BNavConfig.pRGRoadConditionEnable && roadConditionButton != null){
				if(!roadConditionButton.isShown())
					roadConditionButton.setAnimation(ani);
				roadConditionButton.setVisibility(View.VISIBLE);
			}
	    }

		
		// The base class is called after the child views have their visibility and animations set.
		super.onShow();
	}
	
	public void setMainButtonVisible(boolean yes) {
		if (yes) {
			mainButton.setVisibility(View.VISIBLE);
		} else {
			mainButton.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onHide() {
		// The animation is attached only to views currently shown.
		Animation ani = JarUtils.loadAnimation(context, 2130968582);
		if(zoomPanel.getView().isShown())
			zoomPanel.getView().setAnimation(ani);
		zoomPanel.hide();
		
		if(mainButton.isShown())
			mainButton.setAnimation(ani);
		mainButton.setVisibility(View.INVISIBLE);
		if(overviewButton.isShown())
			overviewButton.setAnimation(ani);
		overviewButton.setVisibility(View.INVISIBLE);
		
		if(!(BNavConfig.pRGRoadConditionEnable && BNavConfig.pRGLocateMode == 1)){
			if(pauseButton.isShown())
				pauseButton.setAnimation(ani);
	    	pauseButton.setVisibility(View.INVISIBLE);
	    }
		
		// The speed button is animated only in locate mode 2 but is always set invisible.
		if(BNavConfig.pRGLocateMode == 2 && guidanceSpeedButton.isShown())
			guidanceSpeedButton.setAnimation(ani);
		guidanceSpeedButton.setVisibility(View.INVISIBLE);
		
		// The first-launch tip is hidden together with the network-recalculation button.
		if(BNavConfig.pRGNetRefreshEnable && netRefreshButton != null && netRefreshTipLayout != null){
			if(netRefreshButton.isShown())
				netRefreshButton.setAnimation(ani);

			if(netRefreshTipLayout.isShown())
				netRefreshTipLayout.setAnimation(ani);

	    	netRefreshButton.setVisibility(View.INVISIBLE);
	    	netRefreshTipLayout.setVisibility(View.INVISIBLE);
	    }
		
		if(BNavConfig.pRGRoadConditionEnable && roadConditionButton != null){
			if(roadConditionButton.isShown())
				roadConditionButton.setAnimation(ani);
			roadConditionButton.setVisibility(View.INVISIBLE);
		}
		
		super.onHide();
	}
	
	/**
	 * The argument is stored in the dayMode field first, so true selects day drawables everywhere
	 * below. If any core view is still null, only the flag is stored and the icons are set later
	 * by the other methods that read it.
	 */
	public void setNightMode(boolean dayMode) {
		this.dayMode = dayMode;
		if ( compassView == null ||
			 mainButton == null || 
			 pauseButton == null || 
			 zoomPanel == null || 
			 overviewButton == null )
			return;
		
		String state = RouteGuideFSM.getInstance().getCurrentState();
		mainButton.setBackgroundDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_light_holo)) : (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_dark_holo)));
		overviewButton.setBackgroundDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_light_holo)) : (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_dark_holo)));
		// The main icon is chosen from the RouteGuideFSM state name, not from iconState; a state
		// outside these four leaves the image unchanged and only the background is updated.
		if ("Car3D".equals(state)) {
			mainButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.corner_circle)) : (JarUtils.getResources().getDrawable(R.drawable.corner_circle_selected)));
		} else if ("North2D".equals(state)) {
			mainButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.gesture_pattern_selected_wrong)) : (JarUtils.getResources().getDrawable(R.drawable.googleplus)));
		} else if ("BrowseMap".equals(state) || "SpaceSearch".equals(state)) {
			mainButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.down)) : (JarUtils.getResources().getDrawable(R.drawable.email)));
		}
		
		pauseButton.setBackgroundDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_light_holo)) : (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_dark_holo)));

		// Uses the same pauseState mapping as togglePause and onShow in mode 2, and the fixed pair
		// used by the constructor otherwise.
		if(BNavConfig.pRGLocateMode == 2){
			if(1 == pauseState){
				pauseButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_default_holo_light)) : (JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_selected_holo_dark)));
			}else{
				pauseButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_right_selected_holo_light)) : (JarUtils.getResources().getDrawable(R.drawable.abs__textfield_search_selected_holo_dark)));
			}

		}
		else{
			pauseButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.facebook)) : (JarUtils.getResources().getDrawable(R.drawable.forward)));
		}

		zoomPanel.updateStyle(dayMode);
		
		if(guidanceSpeedButton != null) {
			guidanceSpeedButton.setBackgroundDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_light_holo)) : (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_dark_holo)));

			// Same level-to-icon mapping as cycleGuidanceSpeed, so the shown speed survives a
			// day/night switch.
			switch (speedLevel) {
				case 1:
					guidanceSpeedButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.save)) : (JarUtils.getResources().getDrawable(R.drawable.scrollbar_handle_vertical)));
					break;
				case 2:
					guidanceSpeedButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.send_location)) : (JarUtils.getResources().getDrawable(R.drawable.share)));
					break;
				case 3:
					guidanceSpeedButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.skin_color_button)) : (JarUtils.getResources().getDrawable(R.drawable.sms)));
					break;
			}
		}

		if(BNavConfig.pRGNetRefreshEnable && netRefreshButton != null){
			netRefreshButton.setBackgroundDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_light_holo)) : (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_dark_holo)));
			netRefreshButton.setImageDrawable(this.dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.gesture_create_grid_selected)) : (JarUtils.getResources().getDrawable(R.drawable.gesture_pattern_selected)));
		}
		
		if(BNavConfig.pRGRoadConditionEnable && roadConditionButton != null){
			roadConditionButton.setBackgroundDrawable(dayMode == true ? (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_light_holo)) : (JarUtils.getResources().getDrawable(R.drawable.abs__ab_solid_dark_holo)));
			// Reuses updateRoadConditionIcon so the on/off icon follows itsEnabled and the new
			// dayMode.
			updateRoadConditionIcon();
		}
		compassView.updateStyle(dayMode);
	}
	
	public void release() {
	}
	
	public void setZoomPanelVisible(boolean visible) {
		// Forwards to the zoom panel only if it exists.
		if (zoomPanel != null)
			zoomPanel.setVisible(visible);
	}
}
