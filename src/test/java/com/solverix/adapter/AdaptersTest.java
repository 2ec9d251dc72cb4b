/*
 * Checks the app's list adapters by binding model lists into views inside a bare Robolectric
 * activity and reading the rows back. show puts a list on screen and runs the main looper so rows
 * are laid out; row, text and shown then pick a row and read a child view's text or visibility.
 * Team and task rows are clicked to check the intents they start, through ShadowActivity's record
 * of started activities. The task test also starts a StubServer so the row's image can load over
 * HTTP.
 */
package com.solverix.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solverix.R;
import com.solverix.config.AppConstants;
import com.solverix.model.NewsItem;
import com.solverix.model.PaymentRequest;
import com.solverix.model.QuestionItem;
import com.solverix.model.TaskItem;
import com.solverix.model.TeamMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh, resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Shows the list in the activity and lays it out. */
    private <T extends View> T show(T list) {
        activity.setContentView(list);
        // Without this idle no layout pass runs, and no rows or view holders exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return show(list);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, so callers must
        // show the list first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void teamRowsShowMembersAndTapCallsOnlyWithPermission() {
        View row = row(show(new MyTeamAdapter(activity, new ArrayList<>(Arrays.asList(
                new TeamMember("Ravi", "9876543210"), new TeamMember("Mina", "9123456780"))))), 1);

        // Row 1 is the second member; labels are prefixed, and the mobile number sits in the view
        // with id txt_referral_code.
        assertEquals("Name : Mina", text(row, R.id.txt_name));
        assertEquals("Mobile No : 9123456780", text(row, R.id.txt_referral_code));
        row.findViewById(R.id.lnr).performClick();
        // Without CALL_PHONE granted, the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.lnr).performClick();
        // Once granted, the same click dials the row's own number.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9123456780", call.getDataString());
    }

    @Test
    public void newsRowsShowTheirOwnItemAfterAChange() {
        ArrayList<NewsItem> news = new ArrayList<>(Arrays.asList(new NewsItem("First"), new NewsItem("Second")));
        RecyclerView list = show(new NewsAdapter(activity, news));
        // The change goes into the same list object passed to the adapter; notify and idle make
        // the list rebind.
        news.set(0, new NewsItem("First, updated"));
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // After rebinding, each row shows the item at its own position, not a value kept from the
        // first bind.
        assertEquals("First, updated", text(row(list, 0), R.id.txt_news));
        assertEquals("Second", text(row(list, 1), R.id.txt_news));
    }

    @Test
    public void questionRowsShowAnswerTypeAndQuestion() {
        // One empty and one HTML answer, with types 5 and 7, cover both ways an answer is shown.
        RecyclerView list = show(new QuestionHistoryAdapter(activity, new ArrayList<>(Arrays.asList(
                new QuestionItem("Why no login?", "", "5"), new QuestionItem("Where is my balance?", "<b>Added</b> today", "7")))));

        // An empty answer is replaced by this fixed notice.
        assertEquals("we will process your request and get back to you shortly.", text(row(list, 0), R.id.txt_answer));
        assertEquals("Login", text(row(list, 0), R.id.txt_q_type));
        assertEquals("Why no login?", text(row(list, 0), R.id.txt_question));
        TextView answer = row(list, 1).findViewById(R.id.txt_answer);
        // The answer is rendered as HTML: the tags are dropped and the bold word becomes a
        // StyleSpan over its five characters, 0 to 5.
        assertEquals("Added today", answer.getText().toString());
        assertEquals(1, ((Spanned) answer.getText()).getSpans(0, 5, StyleSpan.class).length);
        assertEquals("Balance", text(row(list, 1), R.id.txt_q_type));
    }

    /**
     * A 2000dp tall screen lets the ListView lay out all three rows, since it only creates
     * children for visible rows and getChildAt returns null for the rest.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void summaryRowsShowStatusAmountAndTheFieldsOfTheirType() {
        ListView list = new ListView(activity);
        // One request for each payment type 1, 2 and 3, with status 0, 1 and 2, and null in the
        // fields that type doesn't use.
        list.setAdapter(new SummaryAdapter(activity, new ArrayList<>(Arrays.asList(
                new PaymentRequest("0", "100", "1", "9000000001", null, null, null, null, null, null),
                new PaymentRequest("1", "200", "2", null, "Asha", "SBIN0001", "12345", "State Bank", null, null),
                new PaymentRequest("2", "300", "3", null, null, null, null, null, "9000000003", "Jio")))));
        show(list);
        // Children come in adapter order because the list starts scrolled to the top.
        View paytm = list.getChildAt(0), bank = list.getChildAt(1), recharge = list.getChildAt(2);

        assertEquals("Request Pending", text(paytm, R.id.crd_status));
        assertEquals("100", text(paytm, R.id.crd_amount));
        assertEquals("9000000001", text(paytm, R.id.crd_paytm_number));
        // Type 1 shows its number field and hides the bank and recharge fields.
        assertTrue(!shown(paytm, R.id.crd_name) && !shown(paytm, R.id.crd_bank_name) && !shown(paytm, R.id.crd_operator));

        assertEquals("Request Approved", text(bank, R.id.crd_status));
        assertEquals("200", text(bank, R.id.crd_amount));
        assertEquals("Asha SBIN0001 12345 State Bank", text(bank, R.id.crd_name) + " " + text(bank, R.id.crd_ifsc_code)
                + " " + text(bank, R.id.crd_ac_number) + " " + text(bank, R.id.crd_bank_name));
        // Type 2 shows the bank fields and hides the number fields along with their labels.
        assertTrue(shown(bank, R.id.crd_name) && !shown(bank, R.id.crd_paytm_number) && !shown(bank, R.id.txt_mobile_number));

        assertEquals("Request Rejected", text(recharge, R.id.crd_status));
        assertEquals("9000000003 Jio", text(recharge, R.id.crd_mobile_number) + " " + text(recharge, R.id.crd_operator));
        // Type 3 shows mobile number and operator and hides the bank and type 1 fields.
        assertTrue(shown(recharge, R.id.crd_operator) && !shown(recharge, R.id.crd_name) && !shown(recharge, R.id.txt_paytm_number));
    }

    @Test
    public void taskRowLoadsItsImageAndOpensTheStorePage() throws Exception {
        // Serves files from stubs/images on the port of AppConstants.BASE_URL, where the row
        // requests IMAGE_URL plus task.png.
        StubServer server = new StubServer(URI.create(AppConstants.BASE_URL).getPort(), AppConstants.TOKEN);
        try {
            View row = row(show(new TaskAdapter(activity, new ArrayList<>(Arrays.asList(
                    new TaskItem("Install Foo", "task.png", "com.example.foo"))))), 0);
            ImageView image = row.findViewById(R.id.img_task);
            // Up to 200 rounds: each sleep lets the image load off the main thread, and idleFor
            // advances the main looper's clock by 100 ms so delayed posts run, until the drawable
            // is set.
            for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            assertEquals("Install Foo", text(row, R.id.txt_title));
            assertNotNull(image.getDrawable());
            // From here, starting an intent that nothing can handle throws instead of being
            // recorded.
            shadowOf(activity.getApplication()).checkActivities(true);
            // Only the web store page can be opened, so the click has to use it.
            handle("https://play.google.com/store/apps/details?id=com.example.foo");
            row.findViewById(R.id.card_layout).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.foo", shadowOf(activity).getNextStartedActivity().getDataString());
            // Once a handler for the market URI exists, the click uses that one instead.
            handle("market://details?id=com.example.foo");
            row.findViewById(R.id.card_layout).performClick();
            assertEquals("market://details?id=com.example.foo", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // Stops the stub even when an assertion fails, so the port is free for other tests.
            server.stop();
        }
    }

    /** Installs an app that opens the uri. */
    private void handle(String uri) {
        // The package and activity names are invented; only the match for an ACTION_VIEW intent on
        // this exact URI matters.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Page";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }
}
