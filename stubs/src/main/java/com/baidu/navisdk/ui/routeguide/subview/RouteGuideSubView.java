// Stand-in for the Baidu navigation SDK's route-guide subview base (com.baidu.navisdk), not
// rebuilt: show() and hide() run the subclass's onShow() and onHide().
package com.baidu.navisdk.ui.routeguide.subview;

public class RouteGuideSubView {

	protected RouteGuideCallback callback;
	public boolean shown;

	public void show() {
		onShow();
	}

	public void hide() {
		onHide();
	}

	protected void onShow() {
		shown = true;
	}

	protected void onHide() {
		shown = false;
	}
}
