/*
 * Opens the feedback page the way a user would, from the Mine tab of NewMainActivity, then checks
 * what a submit sends to StandInCloud. openFromMine signs in, taps the feedback row and builds the
 * page from the Intent that row started, so both tests rely on that wiring. The first test types a
 * description, adds a picture through the chooser result and submits. It then compares the
 * recorded feedback with the recorded upload. The second test submits with nothing typed and
 * checks both the toast and that no feedback was recorded.
 */
package com.arcsoft.closeli.dhmain2.feedback;

import static com.arcsoft.closeli.fragment.AccountPagesTest.signIn;
import static com.arcsoft.closeli.login.DHLoginActivityTest.type;
import static com.arcsoft.closeli.login.DHLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.google.gson.JsonObject;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cloudserver.StandInCloud;

/** The Mine tab's feedback row opens the page; a description with a picture reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends CloudTestSupport {

    private static FeedbackActivity openFromMine() {
        signIn("demo@example.com", "demo1234");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // The Mine tab's content comes from posted main-looper work, so a second of it is run
        // before the feedback row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.tv_feedback).performClick();
        // The started Intent must name FeedbackActivity, and the page is built from that Intent so
        // the extras the row sets reach it.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), page.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return feedback;
    }

    @Test
    public void feedbackWithAPictureIsUploadedAndSent() throws Exception {
        FeedbackActivity page = openFromMine();
        View root = page.getWindow().getDecorView();
        type(root, R.id.et_feedback_content, "The camera goes offline at night");
        shadowOf(Looper.getMainLooper()).idle();

        // the add tile opens the picture chooser; the chosen picture comes back as its answer
        ((LinearLayout) page.findViewById(R.id.ll_feedback_images)).getChildAt(0).performClick();
        // getNextStartedActivityForResult keeps the request paired with its code; receiveResult
        // below needs that same intent to deliver the answer to the page.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // An 8 by 8 PNG is written to the page's cache, so the chooser answer carries a file URI
        // with real image bytes behind it.
        File picture = new File(page.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        // Two children are the add tile clicked above plus one tile for the chosen picture.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.ll_feedback_images)).getChildCount());

        page.findViewById(R.id.btn_feedback_submit).performClick();
        // The feedback is not recorded within the click, so the test polls the feedback array
        // until one entry is present.
        waitFor(() -> StandInCloud.state().getAsJsonArray("feedback").size() == 1);
        JsonObject sent = StandInCloud.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("The camera goes offline at night", sent.get("content").getAsString());
        // The contact is the signed-in account's email; nothing on the page was typed for it.
        assertEquals("demo@example.com", sent.get("contact").getAsString());
        // the zip PUT to the pre-signed path holds the picture; the feedback names that path
        JsonObject upload = StandInCloud.state().getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertEquals(upload.get("path").getAsString(), sent.get("file_urls").getAsString());
        // The upload content is stored as base64, so it is decoded back to zip bytes before the
        // first entry is read; an empty zip would give a null entry and throw at the name check.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(upload.get("content").getAsString())))) {
            ZipEntry entry = zip.getNextEntry();
            assertTrue(entry.getName().startsWith("image_0"));
        }
        // After a successful send, the page finishes on its own.
        waitFor(page::isFinishing);
    }

    @Test
    public void emptyDescriptionIsNotSent() throws Exception {
        FeedbackActivity page = openFromMine();
        page.findViewById(R.id.btn_feedback_submit).performClick();
        // The empty-content toast is checked straight after the click, with no waiting.
        assertEquals(page.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        // The pause gives any send that did start 300 ms to be recorded before the empty feedback
        // array is checked.
        Thread.sleep(300);
        assertEquals(0, StandInCloud.state().getAsJsonArray("feedback").size());
    }
}
