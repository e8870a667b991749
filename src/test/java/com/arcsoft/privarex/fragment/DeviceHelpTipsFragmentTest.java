/*
 * Opens the offline help page from the intent JumpUitl builds, then checks its title and step
 * count. It also fires the links in the fourth step and in the feedback text, and checks which
 * activity each one starts.
 */
package com.arcsoft.privarex.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhmain2.ContentActivity;
import com.arcsoft.closeli.dhmain2.feedback.FeedbackActivity;
import com.arcsoft.closeli.utils.JumpUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline camera's help page (ContentActivity 20) lists the steps and links to the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpTipsFragmentTest {

    /**
     * Calls the first span's onClick directly instead of simulating a touch. A text that is not
     * Spanned fails the cast, and one with no ClickableSpan fails on index 0.
     */
    private static void tapLink(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void helpPageShowsTheStepsAndOpensFeedback() {
        // The test loads no cameras, so this id matches none; the page still opens and lists five
        // steps.
        Intent intent = JumpUitl.createLowPowerOfflineHelpIntent(RuntimeEnvironment.getApplication(), "unknown-camera");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(content.getString(R.string.low_power_offline_dialog_content2), ((TextView) content.findViewById(R.id.tv_fragment_name)).getText().toString());

        // a Wi-Fi camera: five steps, the fourth links to setting up its Wi-Fi again
        LinearLayout steps = content.findViewById(R.id.tips_step);
        assertEquals(5, steps.getChildCount());
        tapLink((TextView) steps.getChildAt(3));
        // The target is compared by class name as a string, so this test does not reference that
        // activity's class.
        assertEquals("com.arcsoft.closeli.adddevicenative.AddDeviceNativeActivity",
                shadowOf(content).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes the intent it returns, so this check sees only the launch
        // from the feedback link.
        tapLink(content.findViewById(R.id.feed_back));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }
}
