/*
 * Coordinates the route-guidance screen through one shared instance, obtained from a().
 * a(Activity, ...) stores the activity, container and callback and builds the sub-view controllers
 * k, l, m, n and o. q, r and the HUD view p are created later, on demand. Most public methods
 * forward to one of these controllers after a null check, while user choices from dialogs, timers
 * and the countdown go back out through the callback. Handler a runs a one-second countdown and
 * the delayed runnables. b() releases every controller and dialog and drops the instance, so the
 * next a() returns a fresh one that needs setting up again.
 */
package com.baidu.navisdk.ui.routeguide.a;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.briririo.android.R;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.ContinueNaviHistoryHelper;
import com.baidu.navisdk.ui.routeguide.model.RGHUDDataModel;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.routeguide.subview.e;
import com.baidu.navisdk.ui.routeguide.subview.f;
import com.baidu.navisdk.ui.routeguide.subview.g;
import com.baidu.navisdk.ui.routeguide.subview.h;
import com.baidu.navisdk.ui.routeguide.subview.j;
import com.baidu.navisdk.ui.routeguide.subview.k;
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog;
import com.baidu.navisdk.ui.widget.BNDialog;
import com.baidu.navisdk.ui.widget.NewerGuideDialog;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.RoutePlanUtil;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class c {

    /**
     * Lazily created shared instance; volatile so the double-checked locking in a() hands other
     * threads a fully built object.
     */
    private static volatile c d = null;

    /**
     * Activity used to build dialogs and to check isFinishing before showing or dismissing them; f
     * holds its application context.
     */
    Activity e;
    Context f;
    private ViewGroup container;

    /**
     * Set by x() and cleared by y(); M() re-applies the HUD only while this is true.
     */
    private boolean hudShown;

    private boolean i;

    /**
     * Receives every user decision and timeout; T() sets it to null, so late clicks and timers
     * then do nothing.
     */
    private com.baidu.navisdk.ui.routeguide.subview.b_2 callback;

    /**
     * Countdown dialog started by e(); u is the inflated text view whose text is kept equal to the
     * dialog message.
     */
    BNDialog t;
    TextView u;

    private BNDialog routeDialog;

    private BNDialog exitDialog;

    private NewerGuideDialog newerGuideDialog;

    /**
     * Last value given to f(boolean), default true, so controllers created afterwards start in the
     * same style.
     */
    private boolean dayStyle = true;

    /**
     * k, l, m, n and o are built in a(Activity, ...); q comes from H(), r from R() and p from c().
     */
    j k = null;
    com.baidu.navisdk.ui.routeguide.subview.c l = null;
    e m = null;
    f n = null;
    h o = null;
    private com.baidu.navisdk.ui.routeguide.subview.hud.a_2 p = null;
    private k q = null;
    private g r = null;
    /**
     * Seconds left in the countdown; e() resets it to 5 and each message 1 lowers it by one.
     */
    int v = 5;

    private BNCommonProgressDialog progressDialog = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance; it
     * runs the countdown ticks and every delayed runnable here.
     */
    public Handler a = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Ends the countdown silently if the dialog was cleared or the activity is
                    // finishing; no further tick is queued.
                    if (t == null || e == null || e.isFinishing()) {
                        return;
                    }
                    // Decremented before formatting, so after e() shows 5 the ticks show 4, 3, 2,
                    // 1 and 0, one second apart.
                    --v;
                    // The format string is chosen by BNavConfig.pRGLocateMode, with v as its
                    // argument, the same way e() builds the first message.
                    final String message =
                            JarUtils.getResources().getString(
                                    BNavConfig.pRGLocateMode == 2 ? 2131230763 : 2131230762,
                                    Integer.valueOf(v)
                            );
                    u.setText(message);
                    t.setContentMessage(message);
                    // Shows the dialog again if it is no longer visible; a failure to show is
                    // ignored and the countdown goes on.
                    if (!t.isShowing() && e != null && !e.isFinishing())
                        try {
                            t.show();
                        } catch (Exception ex) {
                        }
                    // Removing pending ticks first keeps one tick chain; when v reaches 0, about
                    // five seconds after e(), f() reports the timeout.
                    if (v > 0) {
                        a.removeMessages(1);
                        a.sendEmptyMessageDelayed(1, 1000L);
                    } else
                        f();
                    break;
                }
            }
        }
    };

    /**
     * Posted by a(int) and cancelled by k(); calls m.b() only if m still exists.
     */
    final Runnable b = new Runnable() {
        @Override
        public void run() {
            if (m != null) {
                m.b();
            }
        }
    };

    /**
     * Run on the UI thread by s(); it goes through c.a(), so after b() it reaches a new, empty
     * instance.
     */
    private Runnable A = new Runnable() {
        @Override
        public void run() {
            c.a().M();
        }
    };

    /**
     * Timeout runnable posted by c(int) and cancelled by t(); reports through f().
     */
    private Runnable B = new Runnable() {
        @Override
        public void run() {
            f();
        }
    };

    /**
     * Posted by P() to run N() and then O() after 300 ms.
     */
    private Runnable C = new Runnable() {
        @Override
        public void run() {
            N();
            O();
        }
    };

    /**
     * Passed to l in a(Activity, ...); each event is forwarded only while callback is set, so
     * events after T() are dropped.
     */
    public com.baidu.navisdk.ui.routeguide.subview.c.b menuListener = new com.baidu.navisdk.ui.routeguide.subview.c.b() {
        @Override
        public void onMenuSelected() {
            if (callback != null)
                callback.onMenuSelected();
        }

        @Override
        public void onZoomIn() {
            if (callback != null)
                callback.onZoomIn();
        }

        @Override
        public void onZoomOut() {
            if (callback != null)
                callback.onZoomOut();
        }

        @Override
        public void onZoomOverview() {
            if (callback != null)
                callback.onZoomOverview();
        }

        @Override
        public void onMenuSelectedRouteDetail() {
            if (callback != null)
                callback.onMenuSelectedRouteDetail();
        }

        @Override
        public void onMenuSelectedRoutePlan() {
            if (callback != null)
                callback.onMenuSelectedRoutePlan();
        }
    };

    /**
     * Must run before the forwarding methods; k and n get the activity, l and m get the
     * application context, and o gets the map view.
     */
    public void a(final Activity activity, ViewGroup container, MapGLSurfaceView mapView, final com.baidu.navisdk.ui.routeguide.subview.b_2 callback) {
        f = activity.getApplicationContext();
        e = activity;
        this.container = container;
        this.callback = callback;
        k = new j(e, container, callback);
        l = new com.baidu.navisdk.ui.routeguide.subview.c(f, container, callback);
        m = new e(f, container, callback);
        n = new f(e, container, callback);
        o = new h(e, mapView, callback);

        // Returning false leaves the event unconsumed, so the container's own touch handling still
        // runs.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Registers the menu and zoom listener menuListener, which forwards each event to callback
        // only while callback is set.
        l.a(menuListener);
    }

    /**
     * Double-checked locking; the lock is taken only while the instance is still missing.
     */
    public static c a() {
        if (null == d) {
            synchronized (c.class) {
                if (null == d) {
                    d = new c();
                }
            }
        }
        return d;
    }

    /**
     * Releases the current instance through T() and drops it, so the next a() creates a new one.
     */
    public static void b() {
        if (d != null) {
            synchronized (c.class) {
                if (d != null) {
                    d.T();
                }
            }
        }
        // Cleared after the lock is released; a() called after this point builds a fresh instance
        // with no controllers.
        d = null;
    }

    /**
     * Releases the controllers, dialogs and references in turn; dialogs are dismissed only while
     * the activity is still alive.
     */
    private void T() {
        if (k != null) {
            k.c();
            k = null;
        }

        if (m != null) {
            m.f();
            m = null;
        }
        if (n != null) {
            n.f();
            n = null;
        }
        o = null;
        if (q != null) {
            q.c();
            q = null;
        }

        // Cleared before the dialogs are closed, so any listener that fires during teardown finds
        // no callback.
        callback = null;

        if (t != null && e != null && !e.isFinishing()) {
            try {
                t.dismiss();
            } catch (Exception ex) {
            }
        }
        t = null;
        u = null;

        if (routeDialog != null && e != null && !e.isFinishing()) {
            if (routeDialog.isShowing())
                routeDialog.dismiss();

            routeDialog = null;
        }

        if (progressDialog != null && e != null && !e.isFinishing()) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            progressDialog = null;
        }

        if (p != null)
            p.f();
        p = null;

        if (newerGuideDialog != null && e != null && !e.isFinishing()) {
            newerGuideDialog.dismiss();
        }

        newerGuideDialog = null;

        if (r != null) {
            r.c();
            r = null;
        }
        // The activity and context go last because every dialog check above reads e.
        e = null;
        f = null;
    }

    /**
     * Maps a simple-guide turn icon to the matching HUD icon; other ids pass through unchanged.
     */
    private int g(int resId) {
        // The first matching pair wins; for example both R.drawable.tasker and R.drawable.twitter
        // map to R.drawable.active.
        if (resId == R.drawable.tasker || resId == R.drawable.twitter) {
            return R.drawable.active;
        }
        if (resId == R.drawable.unlock || resId == R.drawable.up) {
            return R.drawable.add;
        }
        if (resId == R.drawable.video || resId == R.drawable.wifi) {
            return R.drawable.admin;
        }
        if (resId == 2130837701 || resId == 2130837702) {
            return R.drawable.apps;
        }
        if (resId == 2130837705) {
            return R.drawable.call;
        }
        if (resId == 2130837707 || resId == 2130837708)
            return R.drawable.camera;
        if (resId == 2130837711 || resId == 2130837716) {
            return R.drawable.checkbox;
        }
        if (resId == 2130837712 || resId == 2130837713) {
            return R.drawable.checkbox_checked;
        }
        if (resId == 2130837714 || resId == 2130837715) {
            return R.drawable.camera;
        }
        if (resId == 2130837717 || resId == 2130837722) {
            return R.drawable.checkbox_style;
        }
        if (resId == 2130837718 || resId == 2130837719) {
            return R.drawable.cloud_service;
        }
        if (resId == 2130837720 || resId == 2130837721) {
            return R.drawable.collapse;
        }
        if (resId == 2130837724 || resId == 2130837729) {
            return R.drawable.color_bg_blue;
        }
        if (resId == 2130837730 || resId == 2130837735) {
            return R.drawable.color_text_blue;
        }
        if (resId == 2130837725 || resId == 2130837726) {
            return R.drawable.color_bg_button;
        }
        if (resId == 2130837727 || resId == 2130837728) {
            return R.drawable.color_bg_normal;
        }
        if (resId == 2130837731 || resId == 2130837732) {
            return R.drawable.color_text_button;
        }
        if (resId == 2130837733 || resId == 2130837734) {
            return R.drawable.color_text_disable;
        }
        if (resId == 2130837699 || resId == 2130837700) {
            return R.drawable.app_bg;
        }
        if (resId == 2130837703 || resId == 2130837704) {
            return R.drawable.bluetooth;
        }
        if (resId == 2130837742 || resId == 2130837743) {
            return R.drawable.color_text_normal;
        }

        return resId;
    }

    public void d() {

    }

    public void A() {

    }

    public void B() {

    }

    public void d(Bundle savedState) {

    }

    public boolean C() {
        return i;
    }

    public void Q() {

    }

    public void f(int i) {

    }

    /**
     * Reports a timeout; called when the countdown reaches 0 and when runnable B fires.
     */
    public void f() {
        if (callback != null) {
            callback.onExitDialogTimeOut();
        }
    }


    /**
     * Reports confirmation; used by the countdown dialog's button and the exit dialog's first
     * button.
     */
    public void g() {
        if (callback != null) {
            callback.onExitDialogConfirm();
        }
    }

    /**
     * Same callback events as menuListener, for callers outside the menu.
     */
    public void D() {
        if (callback != null) {
            callback.onMenuSelectedRouteDetail();
        }
    }

    public void E() {
        if (callback != null) {
            callback.onMenuSelectedRoutePlan();
        }
    }

    public void q() {
        if (n != null)
            n.a();
    }

    public void r() {
        if (n != null)
            n.c();
    }

    public void f(Bundle data) {
        if (n != null) {
            n.a(data);
        }
    }
    public void e(Bundle data){
        if(l != null){
            l.a(data);
        }
    }

    public void o() {
        if (l != null)
            l.a();
    }

    public void p() {
        if (l != null) {
            l.c();
        }
    }

    /**
     * A status of -1 is ignored; any other value is boxed and passed to k, including the value
     * that m() posts.
     */
    public void d(int currentStatue) {
        if (currentStatue != -1) {
            if (k != null) {
                k.a(Integer.valueOf(currentStatue));
            }
        }
    }

    public void a(boolean enabled) {
        if (m != null) {
            m.a(enabled);
        }
    }

    /**
     * The flag is kept in dayStyle so q and r, created later by H() and R(), start with the same
     * value.
     */
    public void f(boolean flag) {
        dayStyle = flag;
        if (k != null) {
            k.a(flag);
        }

        if (m != null) {
            m.e(flag);
        }

        if (q != null) {
            q.b(dayStyle);
        }

        if (r != null) {
            r.a(dayStyle);
        }
    }

    /**
     * Does nothing unless BNavConfig.pRGNetRefreshEnable is set.
     */
    public void b(boolean enabled) {
        if (!BNavConfig.pRGNetRefreshEnable) {
            return;
        }

        if (m != null) {
            m.b(enabled);
        }
    }
    /**
     * Does nothing unless BNavConfig.pRGRoadConditionEnable is set.
     */
    public void d(boolean enabled){
        if (!BNavConfig.pRGRoadConditionEnable) {
            return;
        }

        if (m != null) {
            m.c(enabled);
        }
    }

    public void e(boolean enabled) {
        if (m != null) {
            m.d(enabled);
        }
    }

    public void g(boolean visible) {
        if (m != null) {
            m.f(visible);
        }
    }

    public void b(int i) {
        if (m != null) {
            m.a(i);
        }
    }

    public void u() {
        if (m != null) {
            m.c();
        }
    }

    /**
     * k, l and m are called without null checks, so this needs a(Activity, ...) to have run and
     * b() not yet.
     */
    public void v() {
        k.b();
        l.b();
        m.b();
    }

    /**
     * Same precondition as v(), for k and l only.
     */
    public void G() {
        k.b();
        l.b();
    }

    public void n() {

    }

    /**
     * In the "SpaceSearch" state only the compass position is updated; in the "HUD" state M()
     * re-applies the HUD view as well.
     */
    public void a(Configuration newConfig) {
        if (!"SpaceSearch".equals(RouteGuideFSM.getInstance().getCurrentState())) {
            if (n != null)
                n.a(newConfig);
            if ("HUD".equals(RouteGuideFSM.getInstance().getCurrentState())) {
                M();
            }
            if(l != null){
                l.a(newConfig);
            }
        }
        // Runs in every state and passes the application context, which T() sets to null.
        BNavigator.getInstance().updateCompassLocation(f);
    }

    /**
     * k is used without a null check, so this needs setup to have run.
     */
    public void w() {
        k.g();
    }

    /**
     * q is built once and given the current dayStyle; m.a() runs on every call, so m must already
     * exist.
     */
    public void H() {
        if (q == null) {
            q = new k(e, container, callback);
            q.a();
            q.b(dayStyle);
        }
        m.a();
    }

    /**
     * Releases q and drops it, so the next H() builds a new one with the current dayStyle.
     */
    public void I() {
        if (q != null) {
            q.b();
            q.c();
            q = null;
        }
    }

    public void J() {
        if (q != null) {
            q.f();
        }
    }

    public void K() {
        if (q != null) {
            q.g();
        }
    }

    public void c(boolean flag) {
        if (q != null) {
            q.a(flag);
        }
    }

    public void e(int mode) {
        if (q != null) {
            q.b(mode);
        }
    }

    public void N() {
        if (q != null) {
            q.h();
        }
    }

    public void O() {
        if (r != null) {
            r.f();
        }
    }

    /**
     * Queues C to run after 300 ms; nothing in this class removes C, so each call queues one more
     * run.
     */
    public void P() {
        if (a != null && C != null) {
            a.postDelayed(C, 300L);
        }
    }

    /**
     * Builds r once and applies the stored dayStyle; later calls change nothing until S() drops
     * it.
     */
    public void R() {
        if (r == null) {
            r = new g(e, container, callback);
            r.a();
            r.a(dayStyle);
        }
    }

    /**
     * Mirrors I() for r, so R() can rebuild it later.
     */
    public void S() {
        if (r != null) {
            r.b();
            r.c();
            r = null;
        }
    }



    /**
     * Converts a simple-guide bundle into a new HUD bundle and leaves the input unchanged.
     * remain_dist is formatted with ZH units into hud_remaindist, and a missing key reads as 0.
     * resid is mapped through g(int) and road_name is copied, each only when present.
     */
    public Bundle a(Bundle data){
        LogUtil.e("RouteGuide", "simpleGuideToHUD");
        Bundle date = new Bundle();
        int updateType = data.getInt("updatetype");
        int remainDis = data.getInt("remain_dist");
        StringBuffer str = new StringBuffer();
        RoutePlanUtil.formatDistance(remainDis, RoutePlanUtil.UnitLangEnum.ZH, str);
        if(str != null){
            LogUtil.e("hud","containKey RemainDist");
            String toHud =str.toString();
            date.putString("hud_remaindist",toHud);
        }
        if(data.containsKey("resid")){
            LogUtil.e("hud","containKey ResId");
            int toHud = g(data.getInt("resid"));
            date.putInt("hud_resid",toHud);
        }

        if(data.containsKey("road_name")){
            LogUtil.e("hud","containKey RoadName");
            String toHud = data.getString("road_name");
            date.putString("hud_nextroad",toHud);
        }

        // The heading always comes from RGHUDDataModel's current data, not from the input, and is
        // stored even if it is null.
        String hudAngle = RGHUDDataModel.getInstance().getData().getString("hud_head_angle");
        date.putString("hud_head_angle",hudAngle);

        return date;
    }

    /**
     * Runs m.a() and k.h() and then replaces any pending b, so only the latest delay counts:
     * a(3000), then a(5000) one second later, runs b five seconds after the second call.
     */
    public void a(int durationMs) {
        if (m != null)
            m.a();

        if (k != null)
            k.h();

        if (a != null && b != null) {
            a.removeCallbacks(b);
            a.postDelayed(b, durationMs);
        }
    }

    /**
     * Same replace-then-post pattern for the timeout runnable B.
     */
    public void c(int durationMs) {
        if (a != null && B != null) {
            a.removeCallbacks(B);
            a.postDelayed(B, durationMs);
        }
    }

    /**
     * Cancels a pending b; it does not undo what a(int) already did to m and k.
     */
    public void k() {
        if (a != null && b != null) {
            a.removeCallbacks(b);
        }
    }

    public void t() {
        if (a != null && B != null) {
            a.removeCallbacks(B);
        }
    }

    /**
     * Uses the activity e to reach the UI thread for A.
     */
    public void s() {
        if (a != null && A != null)
            e.runOnUiThread(A);
    }

    /**
     * Closes the countdown dialog; t is cleared only while the activity is alive.
     */
    final void U() {
        if (t != null && e != null && !e.isFinishing()) {
            if (t.isShowing()) {
                try {
                    t.dismiss();
                } catch (Exception ex) {
                    LogUtil.e("test", ex.toString());
                }
            }
            t = null;
        }
    }

    /**
     * Starts a five-second countdown: resets v, inflates u, replaces any earlier dialog and queues
     * the first tick one second later.
     */
    public void e() {
        v = 5;
        u = (TextView) JarUtils.inflate(e, R.layout.route_guide_countdown, null);
        final String message =
                JarUtils.getResources().getString(
                        BNavConfig.pRGLocateMode == 2 ? 2131230763 : 2131230762,
                        Integer.valueOf(v)
                );
        u.setText(message);

        // Closes an earlier countdown dialog so it does not stay on screen behind the new one.
        U();
        t = new BNDialog(e)
                .enableBackKey(true)
                .setTitleText(
                        JarUtils.getResources().getString(android.R.string.dialog_alert_title)
                ).setContentMessage(u.getText().toString())
                .setFirstBtnText(
                        JarUtils.getResources().getString(android.R.string.ok))
                .setOnFirstBtnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stops the ticks before confirming, so a timeout cannot follow the
                        // confirmation.
                        a.removeMessages(1);
                        g();
                        // The dialog is closed 100 ms after the callback.
                        a.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                U();
                            }
                        }, 100);
                    }
                });

        if (!t.isShowing() && e != null && !e.isFinishing())
            try {
                t.show();
            } catch (WindowManager.BadTokenException ex) {
                LogUtil.e("RouteGuide", "dialog show failed because activity is NOT running!");
            }

        // Drops any tick left from an earlier countdown, so a single chain drives v.
        a.removeMessages(1);
        a.sendEmptyMessageDelayed(1, 1000L);
    }

    /**
     * A new dialog replaces routeDialog on each call, closing the one before; both buttons notify
     * callback first and dismiss 100 ms later.
     */
    public void h() {
        if (e != null) {
            if (routeDialog != null && routeDialog.isShowing())
                routeDialog.dismiss();
            routeDialog = new BNDialog(e).enableBackKey(true)
                    .setTitleText(
                            JarUtils.getResources().getString(android.R.string.dialog_alert_title))
                    .setContentMessage(
                            BNavConfig.pRGLocateMode == 2 ? JarUtils.getResources().getString(
                                    R.dimen.abs__action_bar_subtitle_bottom_margin)
                                                          : JarUtils.getResources().getString(
                                                                  R.dimen.abs__action_bar_subtitle_top_margin)
                    ).setSecondBtnText(JarUtils.getResources().getString(android.R.string.ok))
                    .setOnSecondBtnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (callback != null) {
                                callback.onRouteDialogConfirm();
                            }
                            a.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (routeDialog != null && routeDialog
                                            .isShowing())
                                        routeDialog.dismiss();
                                }
                            }, 100);
                        }
                    }).setFirstBtnText(
                            JarUtils.getResources().getString(android.R.string.cancel))
                    .setOnFirstBtnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (callback != null) {
                                callback.onRouteDialogCancel();
                            }

                            a.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (routeDialog != null && routeDialog
                                            .isShowing())
                                        routeDialog.dismiss();
                                }
                            }, 100);
                        }
                    });

            // Shown only while the activity is alive; otherwise the new dialog is kept but not
            // shown.
            if (!routeDialog.isShowing() && e != null && !e.isFinishing())
                routeDialog.show();
        }
    }

    /**
     * exitDialog is built once and reused until j() clears it; j() only clears it while the
     * activity is alive.
     */
    public void i() {
        if (exitDialog == null) {
            exitDialog = new BNDialog(e)
                    .setTitleText(JarUtils.getResources().getString(android.R.string.dialog_alert_title))
                    .setContentMessage(JarUtils.getResources().getString(2131230751))
                    .setFirstBtnText(JarUtils.getResources().getString(2131230752))
                    .setOnFirstBtnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is closed through j() before the confirmation is
                            // reported.
                            j();
                            g();
                        }
                    })
                    .setSecondBtnText(JarUtils.getResources().getString(android.R.string.cancel))
                    .setOnSecondBtnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel only closes the dialog; no callback is made.
                            j();
                        }
                    });
        }

        // A show failure is logged and the dialog stays stored for the next call.
        if (e != null && !e.isFinishing()) {
            try {
                exitDialog.show();
            } catch (Exception ex) {
                LogUtil.e("RouteGuide", "dialog show failed because activity is NOT running!");
            }
        }
    }

    /**
     * Clears exitDialog so the next i() builds a new one.
     */
    public void j() {
        if (exitDialog != null && e != null && !e.isFinishing()) {
            if (exitDialog.isShowing())
                exitDialog.dismiss();

            exitDialog = null;
        }
    }

    /**
     * Reuses the progress dialog across calls and updates only its message; progressDialog is
     * returned even when show fails.
     */
    public BNCommonProgressDialog b(String message) {
        if (progressDialog == null) {
            progressDialog = new BNCommonProgressDialog(e);
        }

        if (progressDialog != null) {
            // Cancelable on every call, so the user can close it with the back key.
            progressDialog.setMessage(message).setCancelable(true);
        }
        if (!progressDialog.isShowing() && e != null && !e.isFinishing())
            try {
                progressDialog.show();
            } catch (Exception ex) {
            }
        return progressDialog;
    }

    /**
     * Only dismisses; progressDialog is kept, so b(String) reuses the same dialog.
     */
    public void F() {
        if (progressDialog != null && e != null && !e.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Any exception from o is swallowed, so progress updates never reach the caller as errors.
     */
    public void a(int toPos, int max) {
        try{
            if (o != null) {
                o.a(toPos, max);
            }
        }catch (Exception ex){

        }

    }

    public void b(Bundle bundle) {
        if (k != null) {
            k.a(bundle);
        }
    }


    public boolean z() {
        return hudShown;
    }

    /**
     * Builds the HUD view once and seeds it with current guidance. remain_dist and start_dist come
     * from RGSimpleGuideModel.sSimpleGuideBundle, the model's data is converted by a(Bundle) and
     * passed in through c(Bundle). It is not shown here; x() shows it.
     */
    public void c() {
        if (p == null) {
            p = new com.baidu.navisdk.ui.routeguide.subview.hud.a_2(e, container);
            Bundle data = RGSimpleGuideModel.sSimpleGuideBundle;
            int remainDist = data.getInt("remain_dist");
            int startDist = data.getInt("start_dist");
            Bundle hudBundle = a(RGSimpleGuideModel.getInstance().getData(1, remainDist, startDist));
            c.a().c(hudBundle);
        }
    }

    /**
     * hudShown becomes true even when the activity is finishing and p is not shown; M() checks
     * only hudShown.
     */
    public void x() {
        // The HUD view is shown only while the activity is alive.
        if (p != null && e != null && !e.isFinishing()) {
            p.a();
        }
        hudShown = true;
    }

    public void c(Bundle data) {
        if (p != null) {
            p.a(data);
        }
    }

    /**
     * Re-applies the HUD view only while hudShown is set; used by runnable A and on configuration
     * changes.
     */
    public void M() {
        if (hudShown == true) {
            if (p != null) {
                p.c();
            }
        }
    }

    /**
     * The flag is cleared even when the activity is finishing and p stays as it was.
     */
    public void y() {
        if (p != null && e != null && !e.isFinishing()) {
            p.f();
        }

        hudShown = false;
    }

    /**
     * k is used without a null check, so this needs setup to have run.
     */
    public void L() {
        k.f();
    }

    /**
     * Starts route guidance and, after 500 ms, passes the fixed status 1111111 to d(int); the try
     * covers only the posting.
     */
    public void m() {
        c.a().n();
        BNRouteGuider.getInstance().startRouteGuide();
        try {
            a.postDelayed(new Runnable() {
                @Override
                public void run() {
                    c.a().d(1111111);
                }
            }, 500L);
        } catch (Exception ex) {
            LogUtil.e("test", ex.toString());
        }
    }

    /**
     * Loads the route totals from b_2.a(), merges the matching guidance data into the shared
     * sSimpleGuideBundle and hands it to k. Then it sends the totals and destination name to o,
     * stores the route input and writes the history on another thread.
     */
    public void l() {
        int totalDist = b_2.a().b();
        int totalTime = b_2.a().c();
        int startDist = b_2.a().e();
        String backDayNav = b_2.a().f();
        int backDayStatus = b_2.a().d();

        // putAll merges into the shared bundle, so keys the new data lacks keep their earlier
        // values.
        RGSimpleGuideModel.sSimpleGuideBundle.putAll(RGSimpleGuideModel.getInstance().getDataFromRouteResult(
                backDayStatus, startDist, backDayNav, totalDist, totalDist));
        k.b(RGSimpleGuideModel.sSimpleGuideBundle);
        RoutePlanModel mRoutePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");

        // Sends the total distance and time to o through a(int, int).
        a(totalDist, totalTime);
        RoutePlanNode endNode = mRoutePlanModel.getEndNode();
        // The destination name is sent only when the plan has an end node.
        if (endNode != null) {
            String endName = mRoutePlanModel.getNodeName(
                    f, endNode, false);
            a(endName);
        }
        // Kept in a static field because V() reads it later on its own thread.
        RoutePlanModel.sNavNodeList = mRoutePlanModel.getRouteInput();
        // The history is written off the calling thread; V() reads sNavNodeList when it runs, so a
        // later l() can replace the list first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                V();
            }
        }).start();
    }

    /**
     * Stores every route node after the first as continue-navigation history.
     */
    final void V() {
        // The old history is cleared first, so only the current route's nodes remain.
        ContinueNaviHistoryHelper.getInstance(f).clearAllHistories();
        // For three nodes, indices 1 and 2 are stored; for a single node nothing is stored, but
        // the history is still cleared.
        for (int index = 1; index < RoutePlanModel.sNavNodeList.size(); index++) {
            ContinueNaviHistoryHelper.getInstance(f).addHistory(RoutePlanModel.sNavNodeList.get(index));
        }
    }

    /**
     * Any exception from o is swallowed, so a failed name update does not stop the caller.
     */
    public void a(String text) {
        try{
            if (o != null) {
                o.a(text);
            }
        }catch(Exception ex){

        }
    }

    /**
     * Returns n's result, or false when n has not been created or has been released.
     */
    public boolean a(String data, String bcsParma) {
        if (n != null) {
            return n.a(data, bcsParma);
        }
        return false;
    }
}
