/*
 * Checks the main screen's mine tab and its account row. The test signs in with the shared helper,
 * builds the main activity, clicks the mine tab, and reads the header account text from the
 * fragment now in the main container. It then lets one second pass on the main looper's clock and
 * clicks the account row. Finally it checks that the recorded intent targets ContentActivity with
 * TYPE_ACCOUNT in the ".fragmentType" extra.
 */
package com.arcsoft.closeli.dhmain2.person;

import static com.arcsoft.closeli.fragment.AccountPagesTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhmain2.ContentActivity;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The main screen's mine tab shows the signed-in account; its account row opens the account page (ContentActivity 4). */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends CloudTestSupport {

    @Test
    public void mineTabShowsAccountAndOpensItsPages() {
        signIn("demo@example.com", "demo1234");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the fragment in the container has no view, so the tab's fragment
        // must be created and laid out by the idle above.
        View mine = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).requireView();
        assertEquals("demo@example.com", ((TextView) mine.findViewById(R.id.header_account)).getText().toString());

        // a tap, not a double tap: the clock moves on as it does between a user's taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mine.findViewById(R.id.account_content).performClick();
        // Robolectric records the start on the application's shadow instead of launching
        // ContentActivity.
        Intent account = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), account.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(ContentActivity.TYPE_ACCOUNT, account.getIntExtra(".fragmentType", -1));
    }
}
