/*
 * Forwards incoming SMS through the app under Robolectric by every goal type, with three servers
 * started once for the class: StubServer through TestHelper, a GreenMail SMTP server with one
 * user, and a JDK HttpServer on loopback that records decoded request bodies. Each test saves a
 * filter for contact PEER with the rule "code" and chosen goals, feeds an SMS through
 * TestHelper.receive, and polls with waitFor until a side effect appears: an SMS in
 * ShadowSmsManager, deliveries in StubServer, mail in GreenMail, a hook body, or statuses read
 * back from stored message history. setUp resets static state that would otherwise carry over
 * between tests.
 */
package com.mitenix.smsforwarder.utils.forwards;

import static com.mitenix.smsforwarder.TestHelper.idle;
import static com.mitenix.smsforwarder.TestHelper.receive;
import static com.mitenix.smsforwarder.TestHelper.repository;
import static com.mitenix.smsforwarder.TestHelper.startStubServer;
import static com.mitenix.smsforwarder.TestHelper.stopStubServer;
import static com.mitenix.smsforwarder.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.telephony.SmsManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.models.SmtpSettingModel;
import com.mitenix.smsforwarder.models.StatusForwardModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.utils.NotificationHelper;
import com.mitenix.smsforwarder.utils.errors.ErrorServer;
import com.mitenix.smsforwarder.utils.stores.FreeTimeHelper;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * Forwarding an incoming SMS by every method, against the stand-in server, a local SMTP server and
 * a local HTTP server: statuses, the purchase re-check, the black list and the error notification
 * with its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardingTest {
    /**
     * PEER is the filter's contact and TEXT contains the rule word "code";
     * unmatchedSmsSendsNothing varies one of them at a time.
     */
    private static final String PEER = "+15550002222";
    private static final String TEXT = "hello code 42";

    private static StubServer stub;
    private static GreenMail smtp;
    private static HttpServer hook;
    /**
     * CopyOnWriteArrayList because the handler adds from the HttpServer's dispatcher thread while
     * the test thread polls the list.
     */
    private static final List<String> hookBodies = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        // The servers are static and shared by every test, so setUp and single tests clear what
        // they record.
        stub = startStubServer();
        // A dynamic port avoids clashes; emailOverSmtp reads the bound port back from
        // smtp.getSmtp().
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        // emailOverSmtp logs in with this login and password.
        smtp.setUser("fwd@localhost", "fwd@localhost", "secret");
        // Port 0 lets the system choose a free port; urlGetsPost reads it back through
        // hook.getAddress().
        hook = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        hook.createContext("/hook", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body until read returns -1 at its end.
            for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) body.write(buffer, 0, n);
            // URL-decoding turns encoded spaces back, so the plain TEXT with its spaces can be
            // found in the stored body.
            hookBodies.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            // A length of -1 sends a 200 with no response body; close then ends the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        hook.start();
    }

    @AfterClass
    public static void stopServers() {
        stopStubServer(stub);
        smtp.stop();
        hook.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        // Singletons of an earlier test's App
        for (Class<?> holder : new Class<?>[]{StatusSaver.class, NotificationHelper.class}) {
            // Reflection clears the static field named "instance" on each class; setAccessible
            // lets the write through whatever access the field has.
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // DELIVERED is static, so without this, earlier tests' deliveries would count in the size
        // checks.
        StubServer.DELIVERED.clear();
        // Clearing the shadow's last multipart SMS matters because lastSms() != null is the send
        // signal and blackListedTargetGets59AndNoSend expects null.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // SEND_SMS and RECEIVE_SMS are granted on the current App before any SMS is received or
        // forwarded.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
    }

    @Test
    public void smsTargetGetsSms() throws Exception {
        FilterModel filter = saveFilter(goal(0, "+15550003333"));
        // Premium starts as true so that the drop to false checked below can only come from the
        // re-check made while forwarding.
        App.getInstance().getSettings().setPremium(true);
        receive(PEER, TEXT);
        // Each forward asks the store for owned purchases again; it owns none.
        assertTrue(waitFor(() -> !App.getInstance().getSettings().isPremiumPurchased(), 1000));
        assertTrue(waitFor(() -> lastSms() != null, 1000));
        assertEquals("+15550003333", lastSms().getDestinationAddress());
        // startsWith, because the forwarded part may carry more after the text; TEXT is shorter
        // than 153 characters, so ShadowSmsSplit yields one part.
        assertTrue(lastSms().getParts().get(0).startsWith(TEXT));
        // One stored message with one status of 1, for the filter's single goal.
        assertTrue(waitFor(() -> statuses(filter).equals(Collections.singletonList(1)), 1000));
    }

    @Test
    public void telegramAndIcqSeenAtStub() throws Exception {
        FilterModel filter = saveFilter(goal(4, "123456789"), goal(3, "@smsbot"));
        receive(PEER, TEXT);
        // Two deliveries, one per goal, both recorded by StubServer.
        assertTrue(waitFor(() -> StubServer.DELIVERED.size() == 2, 1000));
        // The forwarded text is TEXT followed by " (" and further content.
        assertTrue(StubServer.delivered("telegram").get(0).message.startsWith(TEXT + " ("));
        assertEquals("@smsbot", StubServer.delivered("icq").get(0).to);
        assertTrue(waitFor(() -> statuses(filter).equals(Arrays.asList(1, 1)), 1000));
    }

    @Test
    public void twoSmsStartingOneServiceAreEachForwarded() throws Exception {
        FilterModel filter = saveFilter(goal(4, "123456789"));
        // One service built and created once; both messages go to the same instance through
        // onStartCommand with the MessageModel under the extra "sms_message".
        ForwardService service = Robolectric.buildService(ForwardService.class).create().get();
        for (String text : new String[]{"code 1", "code 2"}) {
            MessageModel sms = new MessageModel();
            sms.setNumber(PEER);
            sms.setMessage(text);
            service.onStartCommand(new Intent().putExtra("sms_message", sms), 0, 0);
        }
        assertTrue(waitFor(() -> StubServer.delivered("telegram").size() == 2, 1000));
        List<String> sent = new ArrayList<>();
        // The first six characters are exactly "code 1" or "code 2"; sorting removes any
        // dependence on delivery order.
        for (StubServer.Delivery delivery : StubServer.delivered("telegram")) sent.add(delivery.message.substring(0, 6));
        Collections.sort(sent);
        assertEquals(Arrays.asList("code 1", "code 2"), sent);
        assertTrue(waitFor(() -> statuses(filter).equals(Arrays.asList(1, 1)), 1000));
    }

    @Test
    public void emailOverSmtp() throws Exception {
        SmtpSettingModel settings = new SmtpSettingModel();
        // fromJson with an empty object gives the model its defaults before the setters below
        // override the fields this test needs.
        settings.fromJson(new JSONObject());
        settings.setHost("127.0.0.1");
        settings.setPort(smtp.getSmtp().getPort());
        // SSL off because the GreenMail setup here serves plain SMTP.
        settings.setSsl(false);
        settings.setLogin("fwd@localhost");
        settings.setPassword("secret");
        App.getInstance().getSettings().setSmtpSettings(settings);
        // The value 291 selects the sending path this test expects to reach GreenMail;
        // emailThroughAppServer leaves the default and sees the mail at StubServer instead.
        App.getInstance().getSettings().setSettingsSendServer(291);
        FilterModel filter = saveFilter(mailGoal());
        receive(PEER, TEXT);
        assertTrue(waitFor(() -> smtp.getReceivedMessages().length == 1, 1000));
        assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains(TEXT));
        assertTrue(waitFor(() -> statuses(filter).equals(Collections.singletonList(1)), 1000));
    }

    @Test
    public void emailThroughAppServer() throws Exception {
        FilterModel filter = saveFilter(mailGoal());
        receive(PEER, TEXT);
        assertTrue(waitFor(() -> StubServer.delivered("mail").size() == 1, 1000));
        assertTrue(StubServer.delivered("mail").get(0).message.contains(TEXT));
        assertTrue(waitFor(() -> statuses(filter).equals(Collections.singletonList(1)), 1000));
    }

    @Test
    public void urlGetsPost() throws Exception {
        // hookBodies is static and shared, so it is cleared before counting.
        hookBodies.clear();
        // The goal's target is the loopback URL on the port the hook server bound.
        FilterModel filter = saveFilter(goal(2, "http://127.0.0.1:" + hook.getAddress().getPort() + "/hook"));
        receive(PEER, TEXT);
        assertTrue(waitFor(() -> hookBodies.size() == 1, 1000));
        assertTrue(hookBodies.get(0).contains(TEXT));
        assertTrue(waitFor(() -> statuses(filter).equals(Collections.singletonList(1)), 1000));
    }

    @Test
    public void stubErrorGivesStatusAndNotification() throws Exception {
        // With the target "not-a-chat", the forward ends with status 302, and the error
        // notification carries the same code.
        FilterModel filter = saveFilter(goal(4, "not-a-chat"));
        receive(PEER, TEXT);
        assertTrue(waitFor(() -> statuses(filter).equals(Collections.singletonList(302)), 1000));
        ErrorServer error = notifiedErrors().get(0);
        assertEquals(302, error.getCode());

        // Tapping the notification opens the list with the error dialog.
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a Parcel and reading it back gives MainActivity the extras in
        // parcelled form, as a real tap on the notification would deliver them.
        errorIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // idle runs the work the activity posted, so the dialog is added before the lookup by tag.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ForwardErrorDialogFragment");
        assertEquals(error.getDescription(),
                ((TextView) dialog.requireView().findViewById(R.id.textViewText)).getText().toString());
    }

    @Test
    public void blackListedTargetGets59AndNoSend() throws Exception {
        // The black-list entry goes to StubServer first; updateBlackList then pulls it, and the
        // waitFor makes sure the local list holds it before the filter is saved and an SMS
        // arrives.
        StubServer.addToBlackList("+15550004444", 0);
        FreeTimeHelper.updateBlackList();
        ForwardGoalModel listed = goal(0, "+15550004444");
        assertTrue(waitFor(() -> repository().isBlackListed(listed).blockingFirst(), 1000));
        saveFilter(listed);
        receive(PEER, TEXT);
        assertTrue(waitFor(() -> !notifiedErrors().isEmpty(), 1000));
        assertEquals(59, notifiedErrors().get(0).getCode());
        // Still null after the error, so no SMS was sent to the listed target.
        assertNull(lastSms());
    }

    @Test
    public void unmatchedSmsSendsNothing() throws Exception {
        // Both senders and the rule must match: the first SMS comes from an unknown number and the
        // second lacks "code".
        FilterModel filter = saveFilter(goal(0, "+15550003333"), goal(4, "123456789"));
        receive("+15550009999", TEXT);
        receive(PEER, "no rule word here");
        // waitFor returning false means nothing was sent within the 200 ms window.
        assertFalse(waitFor(() -> lastSms() != null || !StubServer.DELIVERED.isEmpty(), 200));
        // No status rows at all, so no message was stored in this filter's history.
        assertTrue(statuses(filter).isEmpty());
    }

    private static ForwardGoalModel goal(int type, String target) {
        ForwardGoalModel goal = new ForwardGoalModel(type);
        goal.setTarget(target);
        return goal;
    }

    /** E-mail sent at once: a network constraint never clears under Robolectric. */
    private static ForwardGoalModel mailGoal() {
        ForwardGoalModel goal = goal(1, "boss@example.com");
        goal.putOption("OPTION_DELAYING", "false");
        return goal;
    }

    /** A filter for the contact PEER and the word "code", keeping history. */
    private static FilterModel saveFilter(ForwardGoalModel... goals) {
        ContactModel peer = new ContactModel();
        peer.setName("Ann");
        peer.setNumber(PEER);
        // Saving the contact, then reading the list back with 387, gives the filter stored
        // contacts rather than the unsaved model.
        repository().saveContacts(new ArrayList<>(Collections.singletonList(peer))).blockingFirst();
        FilterModel filter = new FilterModel();
        filter.setName("bank");
        // History is on so statuses() finds the forwarded messages.
        filter.setHistory(true);
        filter.setContactModels(new ArrayList<>(repository().getContactsByFilter(387).blockingFirst()));
        RuleModel rule = new RuleModel();
        rule.setText("code");
        filter.getRuleModels().add(rule);
        Collections.addAll(filter.getForwardGoalModels(), goals);
        // The inserted filter that is returned is the one statuses() later queries by.
        return repository().insertFilter(filter).blockingFirst();
    }

    /**
     * Flattens the status codes of every stored message for the filter, in the order the
     * repository returns them.
     */
    private static List<Integer> statuses(FilterModel filter) {
        List<Integer> statuses = new ArrayList<>();
        for (MessageModel message : repository().getMessagesByFilter(filter).blockingFirst())
            for (StatusForwardModel status : message.getStatusForwardModels())
                statuses.add(status.getStatus());
        return statuses;
    }

    private static ShadowSmsManager.TextMultipartParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    /** The errors carried by the error notification (765); empty when none is shown. */
    private static List<ErrorServer> notifiedErrors() {
        Intent intent = errorIntent();
        if (intent == null) return new ArrayList<>();
        // The class loader must be set before reading the list, so the ErrorServer entries can be
        // unparcelled from the extras.
        intent.setExtrasClassLoader(ErrorServer.class.getClassLoader());
        return intent.getParcelableArrayListExtra("PUT_MESSAGE");
    }

    /** The intent that tapping the error notification (765) starts; null when none is shown. */
    private static Intent errorIntent() {
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns null when no notification 765 is posted; getSavedIntent returns the
        // intent wrapped in its PendingIntent.
        Notification shown = shadowOf(manager).getNotification(765);
        return shown == null ? null : shadowOf(shown.contentIntent).getSavedIntent();
    }
}
