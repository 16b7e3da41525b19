package com.meltevia.module.platform.xiaomi;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part, for trying the module by hand: a plain activity, XMSDK with a callback that
 * prints what the game is told, then each command of -Dcommands ("type param;type param;...").
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void run() throws Exception {
        // Sends Log output to the console so the SDK's steps print beside what the game is told.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XMSDK sdk = new XMSDK();
        sdk.init(activity, (type, result) -> System.out.println("game is told: " + type + " " + result));
        // With -Dcommands="1 mi_key;8 reward1", readMethod gets (1, "mi_key") then (8, "reward1");
        // an empty property runs nothing.
        for (String command : System.getProperty("commands", "").split(";")) {
            // A split limit of 2 keeps any spaces inside the param.
            String[] parts = command.trim().split(" ", 2);
            if (!parts[0].isEmpty()) sdk.readMethod(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "");
        }
        // Runs the tasks queued on the main looper before the started activities are read.
        shadowOf(activity.getMainLooper()).idle();
        // Android's part: start the activity that the module asked for (not the permission request).
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An intent without a component, such as the permission request, is skipped.
            if (intent.getComponent() == null) continue;
            Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(started, intent).setup();
            shadowOf(activity.getMainLooper()).idle();
        }
    }
}
