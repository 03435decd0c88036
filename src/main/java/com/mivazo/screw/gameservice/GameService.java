package com.mivazo.screw.gameservice;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the game's sign-in service, which is not rebuilt: it does nothing. */
public class GameService {
	public static void onActivityCreate(Activity activity) {
	}
	public static void onActivityStart(Activity activity) {
	}
	public static void onActivityStop() {
	}
	public static void onActivityDestroy() {
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
