/*
 * Drives the music player through its activity and its notification, using Robolectric's media
 * shadows. Setup gives every shadowed player a fixed 65-second length and attaches a title and an
 * artist to two assets, so the screen's text can be checked. play launches the activity for a song
 * id and then takes the shared player from MusicPlayerHelper. Tests click controls, move the seek
 * bar, advance the main looper's clock past the end of a track, or fire the notification's
 * broadcast PendingIntents, then check the player's state and the views.
 */
package com.elrorio.catalog2.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrorio.catalog2.CatalogTest;
import com.elrorio.catalog2.R;
import com.elrorio.catalog2.activities.MediaPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest extends CatalogTest {

    /**
     * 65000 ms is shown as 01:05 and gives a seek bar max of 65, one step per second.
     */
    private static final int DURATION = 65000;

    private ActivityController<MediaPlayerActivity> controller;
    private MediaPlayerActivity activity;
    private MusicPlayer player;

    @Before
    public void describeSounds() throws Exception {
        importCatalog();
        // The helper must be set up before any activity launch, since play reads the player back
        // from it.
        MusicPlayerHelper.initMusicPlayer(app);
        // The assets lie at distinct offsets of one file: the offset names each sound's source.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every source reports DURATION with a zero preparation delay, so a started track plays at
        // once and runs for exactly 65 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        for (String name : new String[]{"a", "b"}) {
            // The key is built the same way as the transform above, from the asset's start offset,
            // so the metadata matches the source the player opens. Only a and b get metadata,
            // which is why some tracks show Unknown track and Unknown artist.
            DataSource source = DataSource.toDataSource("asset@" + app.getAssets().openFd("music/" + name + ".mp3").getStartOffset());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "Track " + name);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist " + name);
        }
    }

    private void play(String songId) {
        // setup takes the activity through create, start and resume, so playback has begun by the
        // time play returns.
        controller = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(app, MediaPlayerActivity.class).putExtra("SONG_ID", songId)).setup();
        activity = controller.get();
        player = MusicPlayerHelper.getMusicPlayer();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int playButton() {
        // Gives the resource id the play button's background was inflated from, which tells the
        // play image apart from the pause image.
        return shadowOf(activity.findViewById(R.id.play).getBackground()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void playToTheEnd() {
        // Advances the clock by the time left plus 1 ms so the completion fires; at position 0
        // that is 65001 ms.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(DURATION - player.getCurrentPosition() + 1));
    }

    @Test
    public void playerPlaysTheChosenSoundWithItsControls() {
        play("song2");
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause_button_bg, playButton());
        assertEquals("Track b", text(R.id.title));
        assertEquals("Artist b", text(R.id.artist));
        assertEquals("00:00 / 01:05", text(R.id.time));
        assertEquals(Color.parseColor("#ffcc00"), ((TextView) activity.findViewById(R.id.title)).getCurrentTextColor());

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(65, seekBar.getMax());
        // Progress 30 on a max of 65 becomes a seek to 30000 ms, shown as 00:30.
        seekBar.setProgress(30);
        activity.onStopTrackingTouch(seekBar);
        idle();
        assertEquals("00:30 / 01:05", text(R.id.time));
        assertEquals(30000, player.getCurrentPosition());

        click(R.id.play);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_button_bg, playButton());
        click(R.id.play);
        assertTrue(player.isPlaying());

        // From Track b, next leads to a track without metadata, the next one is Track a, and back
        // returns to the one without metadata.
        click(R.id.next);
        assertEquals(R.drawable.pause_button_bg, playButton());
        assertEquals("Unknown track", text(R.id.title));
        assertEquals("Unknown artist", text(R.id.artist));
        click(R.id.next);
        assertEquals("Track a", text(R.id.title));
        click(R.id.back);
        assertEquals("Unknown track", text(R.id.title));
        assertTrue(player.isPlaying());

        click(R.id.shuffle);
        assertTrue(player.isShuffleEnabled());
        click(R.id.shuffle);
        assertFalse(player.isShuffleEnabled());
        // Each repeat click cycles NO_REPEATE to REPEATE_ALL to SINGLE_TRACK_REPEATE and back to
        // NO_REPEATE.
        click(R.id.repeat);
        assertEquals(MusicPlayer.REPEATE_ALL, player.getRepeateMode());
        click(R.id.repeat);
        assertEquals(MusicPlayer.SINGLE_TRACK_REPEATE, player.getRepeateMode());
        click(R.id.repeat);
        assertEquals(MusicPlayer.NO_REPEATE, player.getRepeateMode());
    }

    @Test
    public void endOfTrackFollowsTheRepeatAndShuffleModes() {
        play("song2");
        // With no repeat set, the end of Track b moves on and keeps playing; the end of the next
        // track lands on Track a but playback stops.
        playToTheEnd();
        assertEquals("Unknown track", text(R.id.title));
        assertTrue(player.isPlaying());
        playToTheEnd();
        assertEquals("Track a", text(R.id.title));
        assertFalse(player.isPlaying());

        play("song3");
        // One click from the default mode sets REPEATE_ALL, so the end of song3 moves on to Track
        // a and keeps playing.
        click(R.id.repeat);
        playToTheEnd();
        assertEquals("Track a", text(R.id.title));
        assertTrue(player.isPlaying());

        // The second click sets SINGLE_TRACK_REPEATE, so Track a starts again when it ends.
        click(R.id.repeat);
        playToTheEnd();
        assertEquals("Track a", text(R.id.title));
        assertTrue(player.isPlaying());

        // A third click turns repeat off and shuffle is switched on, so the next track may be any
        // of the three, but playback goes on.
        click(R.id.repeat);
        click(R.id.shuffle);
        playToTheEnd();
        assertTrue(Arrays.asList("Track a", "Track b", "Unknown track").contains(text(R.id.title)));
        assertTrue(player.isPlaying());
    }

    @Test
    public void closedPlayerNoLongerUpdatesItsSeekBar() {
        play("song1");
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // After the activity is torn down, the player goes on playing, but the seek bar must not
        // move through 5 s of looper time.
        controller.pause().stop().destroy();
        int progress = seekBar.getProgress();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player.isPlaying());
        assertEquals(progress, seekBar.getProgress());
    }

    @Test
    public void notificationButtonsReachThePlayer() throws Exception {
        play("song1");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting playback posts exactly one notification, whose buttons the following steps
        // fire.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        button(MusicPlayer.WIDGET_BUTTON);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_button_bg, playButton());
        button(MusicPlayer.WIDGET_BUTTON);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause_button_bg, playButton());
        button(MusicPlayer.WIDGET_BUTTON_NEXT);
        assertEquals("Track b", text(R.id.title));
        button(MusicPlayer.WIDGET_BUTTON_BACK);
        assertEquals("Track a", text(R.id.title));
        // The close action stops playback and removes the notification.
        button(MusicPlayer.WIDGET_BUTTON_CLOSE);
        assertFalse(player.isPlaying());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    // Fires the PendingIntent that the notification holds for the button's action.
    private void button(String action) throws Exception {
        // With FLAG_NO_CREATE, getBroadcast returns null if no matching PendingIntent exists, so a
        // missing button makes send throw and fails the test.
        PendingIntent.getBroadcast(app, 0, new Intent(action), PendingIntent.FLAG_NO_CREATE).send();
        // Runs the main looper so the broadcast reaches its receiver before the test checks the
        // result.
        idle();
    }
}
