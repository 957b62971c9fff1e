package com.selritra.drunbility.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selritra.drunbility.R;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.ui.reuse.FragmentParameter;
import com.selritra.drunbility.ui.reuse.ReuseActivity;
import com.selritra.drunbility.ui.reuse.ReuseActivityHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * What the library's screen tests share: the intent the app builds for a fragment screen, the activity an
 * intent starts (built as the host builds it), the fragment it hosts, and a template as the stand-in lists it.
 */
public final class Screens {

    private Screens() {
    }

    /** The intent the library's startFragment builds for the fragment and its arguments. */
    public static Intent screen(Class<? extends AbsFragment> type, Bundle args) {
        return ReuseActivityHelper.builder(RuntimeEnvironment.getApplication())
                .setFragmentParameter(new FragmentParameter(type, args)).build();
    }

    /** Creates, starts, resumes and shows the activity the intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the screen started. */
    public static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** The next activity the screen started for a result (and forgets the others it started). */
    public static Intent startedForResult(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", next);
        forgetStarted();
        return next.intent;
    }

    /** Forgets the activities started so far (the record is the app's, not one activity's). */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** The fragment a ReuseActivity hosts. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fragment(Activity activity) {
        return (F) ((ReuseActivity) activity).getCurrentFragment();
    }

    /** The text of the last message the app showed (the library's messages are toasts with their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A template of the stand-in's data set, as its lists hand it out (with the list's type). */
    public static CategoryItem template(String zbId) {
        try (Reader in = new InputStreamReader(Screens.class.getResourceAsStream("/localserver/data/app.json"),
                StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("templates")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("zbId").getAsString().equals(zbId)) {
                    item.addProperty("type", item.remove("types").getAsJsonArray().get(0).getAsString());
                    return new Gson().fromJson(item, CategoryItem.class);
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no template " + zbId);
    }
}
