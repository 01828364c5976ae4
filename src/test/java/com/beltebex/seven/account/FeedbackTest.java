package com.beltebex.seven.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.help.HelpActivity;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.BackendServer;
import backend.State;

import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback and reports with pictures; help. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static BackendServer server;
    private State.User user;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        TestApp.pointAt(server);
        server.failWith(null);
        user = TestApp.login(server, "fb" + server.users.size());
    }

    /** As the book's comment list reports a comment. */
    private static FeedbackActivity reportComment() {
        Intent intent = new Intent().putExtra("style", Constants.FEEDBACK_STYLE_1)
                .putExtra("book_id", "101").putExtra("cmt_id", "77");
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void aCommentReportWithPicturesReachesTheServer() throws IOException {
        ProfileTest.picture("shot.png", 2000);
        ProfileTest.picture("shot2.png", 3000);
        FeedbackActivity report = reportComment();
        RecyclerView pictures = report.findViewById(R.id.pic_list);
        pictures.getChildAt(0).performClick();
        Flow.deliver(report, selector -> {
            ((ImagesSelectorActivity) selector).getRows().get(1).performClick();
            ProfileTest.pickFirst(selector);
        });
        TestApp.waitFor(() -> pictures.getAdapter().getItemCount() == 3);

        ((EditText) report.findViewById(R.id.content)).setText("Spam");
        report.findViewById(R.id.submit).performClick();
        TestApp.waitFor(report::isFinishing);

        assertEquals(Flow.str(R.string.feedback_success), Flow.toast());
        JsonObject sent = server.reports.get(server.reports.size() - 1);
        assertEquals(21, sent.get("style").getAsInt());
        assertEquals("77", sent.get("cmt_id").getAsString());
        assertEquals("Spam", sent.get("content").getAsString());
        assertEquals(user.id, sent.get("reporter").getAsString());
        assertEquals(2, sent.get("pic_ids").getAsString().split(",").length);
    }

    @Test
    public void anEmptyReportIsNotSentAndARefusalIsShown() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.content);
        int reports = server.reports.size();

        feedback.findViewById(R.id.submit).performClick();
        assertEquals(Flow.str(R.string.feedback_content_null), String.valueOf(content.getError()));

        server.failWith("Server busy");
        content.setText("The app is great");
        feedback.findViewById(R.id.submit).performClick();
        TestApp.waitFor(() -> "Server busy".equals(Flow.toast()));
        assertFalse(feedback.isFinishing());
        assertEquals(reports, server.reports.size());
    }

    @Test
    public void helpShowsItsAnswers() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

        assertEquals(Flow.str(R.string.help_title), help.getSupportActionBar().getTitle());
        assertTrue(((TextView) help.findViewById(R.id.content)).getText().toString().startsWith("How do I follow a manga?"));
    }
}
