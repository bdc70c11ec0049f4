/*
 * Plays a list of Sound asset files through an extended MediaPlayer and mirrors the current track
 * in an ongoing status-bar notification. A caller sets the list with setSounds, registers a
 * MusicPlayerListener, then calls init to load and start a track. After that, next, back and
 * onCompletion move the currentSound index and reload through loadTrack. Notification buttons send
 * broadcasts that the nested SwitchButtonListener turns into OnButtonsClickListener calls on the
 * most recently constructed player. The static started flag is shared between the player and that
 * receiver, so the single play button can toggle.
 */
package com.elrorio.catalog2.mediaplayer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.activities.MediaPlayerActivity;
import com.elrorio.catalog2.db.tables.items.Sound;
import com.elrorio.catalog2.interfaces.OnButtonsClickListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
        OnButtonsClickListener {

    /**
     * Repeat modes stored in repeateMode. Only SINGLE_TRACK_REPEATE turns on MediaPlayer looping;
     * the other two differ only at the end of the list in onCompletion.
     */
    public final static int NO_REPEATE = 0;

    public final static int SINGLE_TRACK_REPEATE = 1;

    public final static int REPEATE_ALL = 2;

    /**
     * Broadcast actions for the notification buttons. Each button gets its own action so
     * SwitchButtonListener can tell them apart.
     */
    public final static String WIDGET_BUTTON = "com.elrorio.catalog2.WIDGET_BUTTON";

    public final static String WIDGET_BUTTON_NEXT = "com.elrorio.catalog2.WIDGET_BUTTON_NEXT";

    public final static String WIDGET_BUTTON_BACK = "com.elrorio.catalog2.WIDGET_BUTTON_BACK";

    public final static String WIDGET_BUTTON_CLOSE = "com.elrorio.catalog2.WIDGET_BUTTON_CLOSE";

    private MusicPlayerListener musicPlayerListener;

    /**
     * Index into sounds of the loaded track. next, back, shuffle and getSound all move it before
     * loadTrack reads it.
     */
    private int currentSound = 0;

    private int repeateMode = NO_REPEATE;

    private String artist;

    private String track;

    private String name;

    /**
     * Starts empty. setSounds replaces this list reference rather than copying the list.
     */
    private List<Sound> sounds;

    private NotificationManager mNotificationManager;

    /**
     * One RemoteViews built in the constructor and updated in place, so cover, text and play-icon
     * changes carry into each later notify.
     */
    private RemoteViews view;

    private Notification musicNotification;

    /**
     * Static so the static SwitchButtonListener can read it. It is true while playing, and
     * loadTrack uses it to decide whether a newly loaded track starts right away.
     */
    private static boolean started;

    public boolean shuffleEnabled = false;

    private Random r = new Random();

    private PendingIntent resultPendingIntent;

    private final Context context;

    /**
     * Retriever for the current track, kept open so getMediaMetadataRetriever can hand it out. It
     * is released before each replacement.
     */
    private MediaMetadataRetriever mmr;

    public MusicPlayer(Context context) {
        this.context = context;

        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        sounds = new ArrayList<Sound>();

        setLooping(false);

        setOnCompletionListener(this);

        // The receiver's listener is static, so constructing another player redirects the
        // notification buttons to that newer player.
        SwitchButtonListener receiver = new SwitchButtonListener();
        SwitchButtonListener.setListener(this);

        context.registerReceiver(receiver, new IntentFilter());

        // Tapping the notification opens MediaPlayerActivity with its declared parent stack
        // underneath it.
        Intent resultIntent = new Intent(context, MediaPlayerActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MediaPlayerActivity.class);

        stackBuilder.addNextIntent(resultIntent);
        resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        view = new RemoteViews(context.getPackageName(),
                R.layout.player_notification);

    }

    /**
     * Chooses the next track when one finishes. With three sounds in NO_REPEATE, finishing index 2
     * wraps to 0 and clears started, so loadTrack loads the first track but leaves it stopped.
     * REPEATE_ALL wraps the same way but keeps started, so playback continues. Shuffle picks any
     * index, possibly the same one, and ignores the repeat mode.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Single-track repeat is handled by setLooping in setRepeateMode, so the track and index
        // are left as they are here.
        if (repeateMode == SINGLE_TRACK_REPEATE) return;
        if (shuffleEnabled) {
            // With an empty list, nextInt(0) throws IllegalArgumentException, so shuffle needs at
            // least one sound.
            currentSound = r.nextInt(sounds.size());

            try {
                loadTrack();
                musicPlayerListener.onTrackChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            switch (repeateMode) {
                case NO_REPEATE:
                    if (currentSound < sounds.size() - 1) {
                        currentSound++;
                        try {
                            loadTrack();
                            musicPlayerListener.onTrackChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        currentSound = 0;
                        started = false;
                        try {
                            loadTrack();
                            musicPlayerListener.onTrackChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case REPEATE_ALL:
                    if (currentSound < sounds.size() - 1) {
                        currentSound++;

                        try {
                            loadTrack();
                            musicPlayerListener.onTrackChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        currentSound = 0;
                        try {
                            loadTrack();
                            musicPlayerListener.onTrackChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    public void setSounds(List<Sound> sounds) {
        this.sounds = sounds;
    }

    public boolean isEmpty() {
        return sounds.size() == 0;
    }

    /**
     * Sets currentSound to the first sound whose id equals id. An id with no match leaves the
     * previous index in place.
     */
    private void getSound(String id) {
        for (int i = 0; i < sounds.size(); i++) {
            if (sounds.get(i).getSoundId().equals(id)) {
                currentSound = i;
                break;
            }
        }
    }

    /**
     * Reloads the player with the asset at currentSound and refreshes the notification views.
     * Title and artist come from a separate retriever. reset returns the MediaPlayer to its idle
     * state, which setDataSource requires once a track has already been prepared. prepare runs
     * synchronously on the calling thread.
     */
    private void loadTrack() throws IOException {

        AssetFileDescriptor afd = context.getAssets().openFd(sounds.get(currentSound).getValue());

        if (mmr != null) {
            mmr.release();
        }
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());

        track = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        reset();

        setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
        prepare();
        afd.close();

        setName();

        // Uses the file's embedded cover art when present, otherwise the bundled disk drawable.
        byte[] artBytes = mmr.getEmbeddedPicture();
        if (artBytes != null) {
            InputStream is = new ByteArrayInputStream(artBytes);
            Bitmap bm = BitmapFactory.decodeStream(is);
            view.setImageViewBitmap(R.id.notificationCover, bm);
        } else {
            view.setImageViewResource(R.id.notificationCover,
                    R.drawable.music_disk);

        }

        view.setTextViewText(R.id.notificationTitle, track);
        view.setTextViewText(R.id.notificationArtist, artist);

        // Keeps the play or pause state across track changes. While paused, the view changes made
        // above appear only at the next notify.
        if (started) {
            start();
        }
    }

    /**
     * Loads the track with the given id, or the current index when id is null or empty. Unlike
     * loadTrack, it always starts playback regardless of started and sets both channel volumes to
     * full.
     */
    public void init(String id) throws IOException {

        if (!TextUtils.isEmpty(id)) {
            getSound(id);
        }

        AssetFileDescriptor afd = context.getAssets().openFd(sounds.get(currentSound).getValue());

        if (mmr != null) {
            mmr.release();
        }
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(
                afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        track = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        byte[] artBytes = mmr.getEmbeddedPicture();
        if (artBytes != null) {
            InputStream is = new ByteArrayInputStream(artBytes);
            Bitmap bm = BitmapFactory.decodeStream(is);
            view.setImageViewBitmap(R.id.notificationCover, bm);
        } else {
            view.setImageViewResource(R.id.notificationCover, R.drawable.music_disk);
        }

        view.setTextViewText(R.id.notificationTitle, track);
        view.setTextViewText(R.id.notificationArtist, artist);

        setDataSource(
                afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        prepare();
        afd.close();
        setVolume(1, 1);
        setName();
        start();
    }

    /**
     * Returns the retriever of the loaded track, or null before the first load.
     */
    public MediaMetadataRetriever getMediaMetadataRetriever() {
        return mmr;
    }

    /**
     * Must be set before any track change or pause, because those paths call the listener without
     * a null check.
     */
    public void setMusicPlayerListener(MusicPlayerListener musicPlayerListener) {
        this.musicPlayerListener = musicPlayerListener;
    }

    /**
     * Replaces a missing or empty artist or title with a placeholder and joins them. For example,
     * artist null and title "Intro" gives "Unknown artist - Intro", which the notification shows.
     */
    public void setName() {
        if (TextUtils.isEmpty(artist)) {
            artist = "Unknown artist";
        }
        if (TextUtils.isEmpty(track)) {
            track = "Unknown track";
        }

        name = artist + " - " + track;
    }

    /**
     * Stores the mode and turns on MediaPlayer looping only for SINGLE_TRACK_REPEATE. Any other
     * value, including unknown ones, disables looping.
     */
    public void setRepeateMode(int repeateMode) {
        this.repeateMode = repeateMode;

        switch (repeateMode) {
            case SINGLE_TRACK_REPEATE:
                setLooping(true);
                break;

            default:
                setLooping(false);
        }
    }

    /**
     * Shuffle is checked before the repeat mode in onCompletion, next and back, so while it is
     * enabled it overrides repeat-all and no-repeat.
     */
    public void enableShuffleRepeate(boolean state) {
        shuffleEnabled = state;
    }

    public boolean isShuffleEnabled() {
        return shuffleEnabled;
    }

    public int getRepeateMode() {
        return repeateMode;
    }

    /**
     * Every start also posts the notification: the full custom layout on Jelly Bean and later, a
     * plain text one before that. Both use id 0, so each post replaces the previous one.
     */
    @Override
    public void start() {
        super.start();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            addNotification();
        } else {
            addNotification16();
        }
        started = true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addNotification16() {
        // All four broadcasts use request code 0. They remain separate PendingIntents because
        // their actions differ.
        Intent switchIntent = new Intent(WIDGET_BUTTON);
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context,
                0, switchIntent, 0);
        view.setOnClickPendingIntent(R.id.notificationPlay, pendingSwitchIntent);

        switchIntent = new Intent(WIDGET_BUTTON_NEXT);
        pendingSwitchIntent = PendingIntent.getBroadcast(context, 0,
                switchIntent, 0);
        view.setOnClickPendingIntent(R.id.notificationNext, pendingSwitchIntent);

        switchIntent = new Intent(WIDGET_BUTTON_CLOSE);
        pendingSwitchIntent = PendingIntent.getBroadcast(context, 0,
                switchIntent, 0);
        view.setOnClickPendingIntent(R.id.notificationClose, pendingSwitchIntent);

        switchIntent = new Intent(WIDGET_BUTTON_BACK);
        pendingSwitchIntent = PendingIntent.getBroadcast(context, 0,
                switchIntent, 0);
        view.setOnClickPendingIntent(R.id.notificationBack, pendingSwitchIntent);

        musicNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.player)
                .setContentTitle("Now playing:").setTicker(name)
                .setContentText(name).setContentIntent(resultPendingIntent)
                .setOngoing(true).build();

        // The play slot shows the pause image while playing. Assigning bigContentView makes the
        // custom layout the expanded form.
        view.setImageViewResource(R.id.notificationPlay, R.drawable.pause_button_bg);
        musicNotification.bigContentView = view;

        mNotificationManager.notify(0, musicNotification);

    }

    /**
     * Pre-Jelly Bean form with only a title, the track name and the activity intent, without
     * buttons.
     */
    private void addNotification() {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.player)
                .setContentTitle("Now playing:").setContentText(name)
                .setOngoing(true);

        mBuilder.setContentIntent(resultPendingIntent);

        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Removes the notification before stopping and clears started, so the receiver's next toggle
     * calls startPlay.
     */
    @Override
    public void stop() {
        mNotificationManager.cancelAll();
        super.stop();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
        }

        started = false;
    }

    /**
     * Reached from the notification close button. Unlike stopPlay, it cancels the notification,
     * then reports paused (true) to the listener.
     */
    @Override
    public void pause() {
        mNotificationManager.cancelAll();
        super.pause();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
        }

        musicPlayerListener.onStateChanged(true);

        started = false;

    }

    /**
     * Advances with wraparound; with three sounds, index 2 goes to 0. Under shuffle it picks a
     * random index instead. loadTrack keeps the current play state, and the listener is told even
     * when loading failed.
     */
    @Override
    public void next() {
        if (shuffleEnabled) {
            currentSound = r.nextInt(sounds.size());

        } else {

            if (currentSound < (sounds.size() - 1)) {
                currentSound++;
            } else {
                currentSound = 0;
            }
        }

        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }

        musicPlayerListener.onTrackChanged();
    }

    /**
     * Mirror of next: index 0 wraps to the last sound, so with three sounds 0 becomes 2.
     */
    @Override
    public void back() {

        if (shuffleEnabled) {
            currentSound = r.nextInt(sounds.size());

        } else {

            if (currentSound > 0) {
                currentSound--;
            } else {
                currentSound = sounds.size() - 1;
            }
        }

        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }

        musicPlayerListener.onTrackChanged();
    }

    /**
     * Resumes through super.start, skipping this class's start so the existing notification is
     * reused. Re-posting it shows the pause image just set on the shared view. Reports false,
     * meaning playing.
     */
    @Override
    public void startPlay() {
        super.start();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.pause_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }

        musicPlayerListener.onStateChanged(false);

        started = true;

    }

    /**
     * Pauses without cancelling the notification, swaps in the play image, re-posts it and reports
     * true, meaning paused.
     */
    @Override
    public void stopPlay() {
        super.pause();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }

        musicPlayerListener.onStateChanged(true);

        started = false;

    }

    /**
     * Turns notification button broadcasts into calls on the listener set by the newest
     * MusicPlayer. Every call is skipped while no listener is set.
     */
    public static class SwitchButtonListener extends BroadcastReceiver {

        private static OnButtonsClickListener clickListener;

        private static void setListener(OnButtonsClickListener myListener) {
            clickListener = myListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // The single play button toggles: it calls stopPlay while started and startPlay
            // otherwise.
            if (intent.getAction().equals(WIDGET_BUTTON)) {
                if (started) {
                    if (clickListener != null)
                        clickListener.stopPlay();
                } else {
                    if (clickListener != null)
                        clickListener.startPlay();
                }
            } else if (intent.getAction().equals(WIDGET_BUTTON_NEXT)) {
                if (clickListener != null)
                    clickListener.next();
            } else if (intent.getAction().equals(WIDGET_BUTTON_BACK)) {
                if (clickListener != null)
                    clickListener.back();
            } else if (intent.getAction().equals(WIDGET_BUTTON_CLOSE)) {
                if (clickListener != null)
                    clickListener.pause();
            }
            Log.d("BUTTON_INTENT", intent.getAction());
        }

    }

    /**
     * Callbacks to the UI. onStateChanged receives true when playback was paused and false when it
     * resumed.
     */
    public interface MusicPlayerListener {
        public void onTrackChanged();

        void onStateChanged(boolean state);
    }
}
