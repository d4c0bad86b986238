// Stand-in for the Braze (Appboy) SDK's AppboyLifecycleCallbackListener: session tracking by activity lifecycle (no sessions to open without a Braze server), and, as the SDK's in-app message manager that it registers, the in-app messages Braze holds (Appboy.testInAppMessages, put there only by tests) shown over the next resumed activity, a tap opening the message's link in the app.
package com.appboy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.appboy.models.InAppMessageSlideup;

public class AppboyLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}

    @Override public void onActivityResumed(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        InAppMessageSlideup message = Appboy.enabled && content != null ? Appboy.testInAppMessages.poll() : null;
        if (message == null) return;
        TextView view = new TextView(activity);
        view.setText(message.getMessage());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF243B6B);
        view.setPadding(48, 48, 48, 48);
        view.setOnClickListener(v -> {
            content.removeView(view);
            if (message.getUri() != null) activity.startActivity(new Intent(Intent.ACTION_VIEW, message.getUri()).setPackage(activity.getPackageName()));
        });
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
