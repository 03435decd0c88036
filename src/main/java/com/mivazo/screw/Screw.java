/*
 * Forwards Activity lifecycle callbacks to GameService and manages one promotion at a time.
 * onActivityCreate must run first, since it stores the Activity that onActivityStart and
 * loadPromotion read. A promotion shows once it has loaded and readyToShowPromotion has been
 * called, in either order.
 */
package com.mivazo.screw;

import android.app.Activity;
import android.content.Intent;

import com.mivazo.screw.gameservice.GameService;
import com.mivazo.screw.promotion.Promotion;

import java.lang.ref.WeakReference;

public class Screw {
	public static String				VeldanixAppCode	= "fliphippo";
	private static Promotion			promotion		= null;
	private static boolean				readyToShowPromotion;
	/**
	 * A weak reference keeps this static field from holding the Activity alive.
	 */
	private static WeakReference<Activity>	activity;
	
	public static void onActivityCreate(Activity activity) {
		Screw.activity = new WeakReference<Activity>(activity);
		GameService.onActivityCreate(activity);
	}
	
	public static void onActivityResume() {

	}
	public static void onActivityStart() {
		GameService.onActivityStart(activity.get());
	}
	public static void onActivityDestroy() {
		GameService.onActivityDestroy();
	}
	public static void onActivityStop() {
		GameService.onActivityStop();
	}
	public static void onActivityPause() {

	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		GameService.onActivityResult(requestCode, resultCode, data);
	}

	public static Activity getActivity() {
		return activity.get();
	}
	
	public static void loadPromotion() {
		if (promotion == null) {
			promotion = new Promotion(getActivity());
			promotion.setListener(new Promotion.Listener() {
				@Override
				public void onPromotionLoaded(final Promotion promotion) {
					Screw.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (readyToShowPromotion) {
								if (promotion.hasPromotion()) {
									promotion.show();
								}
								// When not yet ready, the loaded instance stays for
								// readyToShowPromotion to show.
								Screw.promotion = null;
							}
						}
					});
				}

				@Override
				public void onPromotionFailedToLoad(Promotion promotion, int errorCode) {
					// Resetting to null lets a later loadPromotion call try again.
					Screw.promotion = null;
				}
			});
			promotion.loadCampaign("http://promo.example/iphone/pushnotification/interstitiel_android.php?app=" + VeldanixAppCode);
		}
	}
	
	public static void readyToShowPromotion() {
		// The flag is never reset, so only the first call has any effect.
		if (!readyToShowPromotion) {
			readyToShowPromotion = true;
			
			if (promotion != null && promotion.isLoaded()) {
				if (promotion.hasPromotion()) {
					promotion.show();
				}
				promotion = null;
			}
		}
	}
}
