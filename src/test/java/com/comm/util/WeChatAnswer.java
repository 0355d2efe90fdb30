package com.comm.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the WeChat app is absent here, so a test delivers its answer to the app's callback activity. */
public final class WeChatAnswer {
    private WeChatAnswer() {
    }

    /** Sends the response through the SDK's own message channel to the callback; returns the Intent the callback started. */
    public static Intent deliver(BaseResp resp, Class<? extends Activity> callback) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = callback.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(callback, shadowOf(app).getNextStartedActivity()).setup();
        return shadowOf(app).getNextStartedActivity();
    }
}
