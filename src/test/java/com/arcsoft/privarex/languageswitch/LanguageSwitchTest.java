package com.arcsoft.privarex.languageswitch;

import static com.arcsoft.closeli.fragment.AccountPagesTest.open;
import static com.arcsoft.closeli.fragment.AccountPagesTest.signIn;
import static com.arcsoft.closeli.login.DHLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhmain2.ContentActivity;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.google.gson.JsonObject;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import cloudserver.StandInCloud;

/** The language page (ContentActivity 13, from the account page): switch, account sync, main screen again. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest extends CloudTestSupport {
    /**
     * The default Locale is read when JUnit creates the test instance, which happens before that
     * test switches anything.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void systemLanguageAgain() {
        LanguageManager.getInstance().setCurrentLanguage(null);
        Locale.setDefault(before);
    }

    /**
     * Searches only the rows that are laid out; if no title matches, nothing is tapped and the
     * caller's asserts fail.
     */
    private static Intent switchTo(String title) {
        ContentActivity content = open(ContentActivity.TYPE_SWITCH_LANGUAGE);
        RecyclerView list = content.findViewById(R.id.rv_language_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title.equals(row.getText().toString())) {
                row.performClick();
            }
        }
        // Runs the main-thread work from the row tap before Done reads the selection.
        shadowOf(Looper.getMainLooper()).idle();
        content.findViewById(R.id.tv_done).performClick();
        assertTrue(content.isFinishing());
        // The restart is read from the application's shadow, not from the finishing content page.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static JsonObject demoAccount() {
        // Returns the live state object, so checks made later see changes the sync writes.
        return StandInCloud.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /** Deutsch is kept, synced to the account with the time zone, and the main screen comes back in it. */
    @Test
    public void switchingLanguageSyncsTheAccountAndRestartsTheMainScreen() {
        signIn("demo@example.com", "demo1234");
        Intent main = switchTo("Deutsch");

        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(".UPDATE_LANGUAGE", false));
        assertEquals("de", Locale.getDefault().getLanguage());
        // The sync to the cloud runs after Done returns, so the test polls until the locale
        // appears on the account.
        waitFor(() -> demoAccount().has("locale"));
        assertEquals(language.LanguageUtils.getLocale(), demoAccount().get("locale").getAsString());
        assertEquals(java.util.TimeZone.getDefault().getID(), demoAccount().get("timeZone").getAsString());

        NewMainActivity screen = Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
        assertEquals("de", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Geräte", ((TextView) screen.findViewById(R.id.tab_device_list)).getText().toString());
        // a new start keeps the choice
        LanguageManager.getInstance().setCurrentLanguage(null);
        LanguageManager.getInstance().updateCurrentLanguage();
        assertEquals(LanguageModel.DE, LanguageManager.getInstance().getCurrentModel());
    }

    /** A sync the cloud refuses (the account is gone there) keeps nothing on the server; the switch still happens. */
    @Test
    public void refusedSyncStillSwitchesTheApp() throws Exception {
        signIn("demo@example.com", "demo1234");
        // Giving the cloud's stored account a different unifiedId is how this test makes the cloud
        // refuse the sync.
        demoAccount().addProperty("unifiedId", "u-gone");
        Intent main = switchTo("Français");

        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("fr", Locale.getDefault().getLanguage());
        // An absence cannot be polled for, so the test waits half a second before checking that no
        // locale reached the account.
        Thread.sleep(500);
        assertFalse(demoAccount().has("locale"));
        // The main screen still builds and shows its fragment container after the refused sync.
        View root = Robolectric.buildActivity(NewMainActivity.class, main).setup().get().findViewById(R.id.main_fragment_container);
        assertTrue(root.isShown());
    }
}
