/*
 * Helpers shared by the Robolectric tests. Most calls idle the main looper after acting, because
 * clicks, broadcasts and navigation post their work there. startStubServer and stopStubServer swap
 * the smsforwarder.server property that RequestQueueHolder reads. receive builds a GSM PDU,
 * broadcasts it, then runs the recorded ForwardService starts by hand.
 */
package com.mitenix.smsforwarder;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared by the tests: drives Robolectric's main looper, starts the stand-in server, finds screens
 * and rows, and delivers SMS as the phone does.
 */
public final class TestHelper {
    /**
     * The property value from before startStubServer, restored by stopStubServer; being static, it
     * holds the saved value for only one server at a time.
     */
    private static String serverBefore;

    private TestHelper() {
    }

    /** Runs everything queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background work finishes, 10 ms a round, at most rounds rounds. */
    public static boolean waitFor(Callable<Boolean> condition, int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            idle();
            // The condition is checked after each idle, so work finished by the first idle returns
            // true without sleeping; with 50 rounds the wait gives up with false after roughly
            // half a second.
            if (condition.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** Starts the stand-in server and points the app at it; set before the app starts. */
    public static StubServer startStubServer() throws IOException {
        StubServer server = StubServer.start(0);
        // Must run before the first RequestQueueHolder.getQueue, which reads the property only
        // once; setProperty returns the earlier value, which is kept for the restore.
        serverBefore = System.setProperty("smsforwarder.server", server.getUrl());
        return server;
    }

    /** Stops the stand-in server and restores the server setting. */
    public static void stopStubServer(StubServer server) {
        server.stop();
        if (serverBefore == null) System.clearProperty("smsforwarder.server");
        else System.setProperty("smsforwarder.server", serverBefore);
    }

    public static Repository repository() {
        return DataProvider.getInstance(App.getInstance()).getRepository();
    }

    /** The screen the activity's navigation host shows. */
    public static Fragment current(FragmentActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles after the click, so navigation posted by it has run when the caller checks.
        idle();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The view of the dialog shown under this tag. */
    public static View dialog(FragmentManager fm, String tag) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        return dialog.requireView();
    }

    /** A layout pass, so that the list has its rows. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // RecyclerView creates its row views only in a layout pass; rows outside the 480 by 800
        // area are not children and cannot be found.
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The row of a list holding a TextView with this text, after a layout pass. */
    public static View row(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        if (list == null) return null;
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++)
            for (int id : new int[]{R.id.textViewName, R.id.textViewNumber, R.id.textViewMessage}) {
                TextView view = list.getChildAt(i).findViewById(id);
                // contentEquals compares only the characters, so a styled CharSequence still
                // matches a plain String.
                if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
            }
        return null;
    }

    /** SMS_RECEIVED with a real GSM SMS-DELIVER PDU; the ForwardService starts it asks for are run. */
    public static void receive(String from, String text) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{pdu(from, text)});
        // The "3gpp" format tells the receiver to parse the PDU as GSM.
        intent.putExtra("format", "3gpp");
        App.getInstance().sendBroadcast(intent);
        idle();
        runForwards();
    }

    /** Runs each ForwardService start (Robolectric only records them); returns how many. */
    public static int runForwards() {
        int count = 0;
        // Robolectric records started services instead of running them; each ForwardService start
        // is run in a new service instance with start ids 1, 2 and so on.
        for (Intent start : shadowOf(App.getInstance()).getAllStartedServices())
            if (ForwardService.class.getName().equals(start.getComponent().getClassName()))
                Robolectric.buildService(ForwardService.class, start).create().startCommand(0, ++count);
        // Cleared so the next call does not run the same starts again; starts of other services
        // are dropped as well.
        shadowOf(App.getInstance()).clearStartedServices();
        return count;
    }

    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        // Address digits are stored as swapped semi-octets with an F filler: "12345" becomes
        // "12345F" and then the bytes 0x21, 0x43, 0xF5, while the length byte holds the digit
        // count 5.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        // no SMSC address, SMS-DELIVER, sender length, international number
        for (int b : new int[]{0x00, 0x04, digits.length(), 0x91}) pdu.write(b);
        for (int i = 0; i < padded.length(); i += 2)
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        // protocol id, GSM 7-bit alphabet, time stamp, text length
        for (int b : new int[]{0x00, 0x00, 0x52, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00, text.length()}) pdu.write(b);
        int bits = 0, count = 0;
        for (char c : text.toCharArray()) {
            // The low 7 bits of each char are packed after the bits already pending, and every
            // full byte is written low bits first. For "hi", 0x68 waits with 7 bits; then 0x69
            // shifted by 7 gives 0x34E8, so 0xE8 is written and 0x34 remains with 6 bits.
            bits |= (c & 0x7f) << count;
            for (count += 7; count >= 8; count -= 8, bits >>>= 8) pdu.write(bits & 0xff);
        }
        // The bits still pending, 0x34 in the "hi" example, make up the last byte.
        if (count > 0) pdu.write(bits & 0xff);
        return pdu.toByteArray();
    }
}
