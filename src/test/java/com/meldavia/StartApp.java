package com.meldavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltedor.opensdk.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The program's start under Robolectric, the Android host here (README): launches SplashActivity
 * as the launcher would, lets the main looper run until the app is quiet, and prints the log, each
 * activity, dialog and toast that shows. It presses nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private int dialogsSeen;
	private int toastsSeen;

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		show(splash.get());
		Activity current = splash.get();
		for (int quiet = 0; quiet < 10; ) {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			boolean busy = !looper.isIdle() || looper.getNextScheduledTaskTime().toMillis() > 0;
			if (busy) {
				looper.idleFor(Duration.ofMillis(100));
				quiet = 0;
			} else {
				Thread.sleep(100);
				quiet++;
			}
			printNewDialogsAndToasts();
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null) {
				System.out.println("== started " + next.getComponent().getClassName());
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				show(current);
			}
		}
		System.out.println("== quiet; on screen: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
	}

	private void show(Activity activity) {
		System.out.println("== activity " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private void printNewDialogsAndToasts() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			Dialog dialog = dialogs.get(dialogsSeen);
			System.out.println("== dialog " + dialog.getClass().getName());
			if (dialog.getWindow() != null) {
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			System.out.println(indent + "ImageView: " + name(view.getResources(), id) + " "
					+ view.getWidth() + "x" + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}

	private static String name(Resources resources, int id) {
		try {
			return resources.getResourceName(id);
		} catch (Resources.NotFoundException e) {
			return "#" + Integer.toHexString(id);
		}
	}
}
