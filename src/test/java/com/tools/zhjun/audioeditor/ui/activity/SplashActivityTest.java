/*
 * Launches the app through its launcher entry and follows the splash screen. The application's
 * agreement flag decides whether the agreement dialog appears: accepting clears the flag and,
 * after up to a second of main-looper time, starts MainActivity, while declining leaves the flag
 * set. The repair test writes raw 16 kHz PCM behind 44 zero bytes and records that file as the
 * in-progress take. It then expects a start to fill in the header in place and clear the stored
 * path.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The launcher path: the agreement on a first start, accepted or declined; a later start goes straight on;
 * the privacy link; an unsaved take repaired on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartAsksAndAcceptingOpensMainWithThreeTabs() throws Exception {
        Activity splash = Fixtures.launch();
        View decor = splash.getWindow().getDecorView();
        assertTrue(splash instanceof SplashActivity);
        // On a first start the dialog's message view holds the privacy statement text.
        assertEquals(splash.getString(R.string.private_statement_message), ((TextView) decor.findViewById(R.id.msg)).getText().toString());

        decor.findViewById(R.id.ok).performClick();
        // Advancing the main looper by one second runs the delayed work that opens the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppApplication.getInstance().isShowUserAgreementDialog());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen has three pager pages and three bottom tabs with these titles.
        Activity main = Fixtures.start(next);
        ViewPager pager = main.findViewById(R.id.container_pager);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("首页", navigation.getMenu().getItem(0).getTitle().toString());
        assertEquals("我的音频", navigation.getMenu().getItem(1).getTitle().toString());
        assertEquals("设置", navigation.getMenu().getItem(2).getTitle().toString());
    }

    @Test
    public void decliningClosesTheSplashAndOpensNothing() throws Exception {
        Activity splash = Fixtures.launch();
        splash.getWindow().getDecorView().findViewById(R.id.notOk).performClick();
        // Even after two seconds nothing is started, and the flag is still set, so the next start
        // asks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(AppApplication.getInstance().isShowUserAgreementDialog());
    }

    @Test
    public void startAfterAgreementGoesStraightToMain() throws Exception {
        // Clearing the flag makes the start skip the dialog, so no message view exists.
        AppApplication.getInstance().setShow(false);
        Activity splash = Fixtures.launch();
        assertNull(splash.getWindow().getDecorView().findViewById(R.id.msg));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** A take left as a killed recorder leaves it (44 empty bytes, then 16 kHz PCM) is mended on the next start. */
    @Test
    public void unsavedTakeGetsItsWavHeaderOnTheNextStart() throws Exception {
        File pcm = new File(app.getCacheDir(), "take.pcm");
        // Generates 1.5 s of a 440 Hz tone as mono signed 16-bit little-endian samples at 16 kHz:
        // 24000 samples, or 48000 bytes.
        Fixtures.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1.5",
                "-ac", "1", "-ar", "16000", "-f", "s16le", pcm.getPath());
        File take = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "录音_20240101120000.wav");
        // 44 zero bytes stand where the WAV header belongs, followed by the raw samples.
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(new byte[44]);
            out.write(Files.readAllBytes(pcm.toPath()));
        }
        // Registers the file as the unfinished take, which the next start looks for.
        SettingUtils.setCurrentRecordPath(take.getPath());

        Fixtures.launch();
        // The path is cleared once the repair is done; until then the file may still be changing.
        Fixtures.await(() -> SettingUtils.getCurrentRecordPath().isEmpty());

        byte[] wav = Files.readAllBytes(take.toPath());
        // The length is unchanged, so the header was written over the zeros rather than added.
        assertEquals(44 + pcm.length(), wav.length);
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals(wav.length - 8, in.getInt(4));
        // Byte rate at offset 28: 16000 samples/s × 1 channel × 2 bytes = 32000; offset 40 holds
        // the data size.
        assertEquals(32000, in.getInt(28));
        assertEquals(pcm.length(), in.getInt(40));
        assertEquals(1.5, Fixtures.duration(take), 0.001);
    }

    @Test
    public void privacyLinkInTheAgreementDialogOpensTheStatementPage() throws Exception {
        Activity splash = Fixtures.launch();
        // Idling shows the dialog before the message is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView message = splash.getWindow().getDecorView().findViewById(R.id.msg);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message must have exactly one clickable span, covering the policy title.
        assertEquals(1, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Clicking the span opens UserAgreementActivity, whose web view must have loaded the
        // statement page.
        links[0].onClick(message);

        UserAgreementActivity page = Fixtures.launched(UserAgreementActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://privacy.example/privatestatement_audio_editor_new.html", shadowOf(web).getLastLoadedUrl());
    }
}
