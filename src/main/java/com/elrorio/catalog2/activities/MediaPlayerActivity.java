/*
 * Shows a music player screen over a shared MusicPlayer obtained from MusicPlayerHelper, which
 * keeps the playlist, the current track and the repeat and shuffle modes across visits to this
 * screen. onCreate fills the playlist from the database when it is empty, starts the song named in
 * the intent extras if there is one, registers itself as the player's listener and styles the
 * labels from the global options. A handler loop polls the playback position each second into the
 * seek bar, whose units are seconds. Seek bar changes drive the elapsed-time label and seeking,
 * and player callbacks refresh the track details and the play button.
 */
package com.elrorio.catalog2.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.options.GlobalOptions;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.elrorio.catalog2.mediaplayer.MusicPlayer;
import com.elrorio.catalog2.mediaplayer.MusicPlayerHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MediaPlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MusicPlayer.MusicPlayerListener {
    private SeekBar seekBar;
    private TextView time;
    private String duration;
    private Button play;
    private Button repeate;
    private Button shuffle;
    private TextView titleText;
    private TextView artistText;
    /**
     * Intent extra key holding the id of the song to start; without extras the screen shows
     * whatever the shared player already holds.
     */
    private static String SONG_ID ="SONG_ID";
    private Handler mHandler = new Handler();
    private static final String TIME_FORMAT = "mm:ss";
    /**
     * True while the user drags the seek bar thumb, which stops the polling loop from moving the
     * thumb under their finger.
     */
    private boolean startedTracking;
    private MusicPlayer musicPlayer;

    private SimpleDateFormat sdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity);
        sdf = new SimpleDateFormat(TIME_FORMAT);
        // Elapsed times are formatted as dates counted from the epoch. In a zone with an offset
        // such as +05:30, Date(0) would print as 30:00 instead of 00:00, so UTC keeps the label
        // equal to the elapsed time.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        if(MusicPlayerHelper.getMusicPlayer()==null){
            // The null check shows the player is created once and reused by later visits, so it
            // gets the application context rather than this activity.
            MusicPlayerHelper.initMusicPlayer(getApplicationContext());
        }
        musicPlayer = MusicPlayerHelper.getMusicPlayer();
        // The playlist is loaded only once; a database failure leaves it empty and is only
        // printed.
        if(musicPlayer.isEmpty()) {
            try {
                    musicPlayer.setSounds(HelperFactory.getHelper().getSoundDao().getAllSounds());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            try {
                // A playing track is stopped before reset so the new song replaces it. If init
                // throws IOException, start is skipped and the player stays reset.
                if (!musicPlayer.isPlaying()) {
                    musicPlayer.reset();
                    musicPlayer.init(bundle.getString(SONG_ID));


                } else {
                    musicPlayer.stop();
                    musicPlayer.reset();
                    musicPlayer.init(bundle.getString(SONG_ID));
                }
                musicPlayer.start();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        // Set on every creation, after any restart above, so callbacks reach this instance's
        // views.
        musicPlayer.setMusicPlayerListener(this);
        seekBar=(SeekBar)findViewById(R.id.seekBar);
        time = (TextView)findViewById(R.id.time);
        play = (Button)findViewById(R.id.play);
        repeate = (Button)findViewById(R.id.repeat);
        shuffle = (Button)findViewById(R.id.shuffle);
        titleText = (TextView)findViewById(R.id.title);
        artistText = (TextView)findViewById(R.id.artist);
        play.setOnClickListener(this);
        repeate.setOnClickListener(this);
        shuffle.setOnClickListener(this);
        try{
            List<GlobalOptions> optionsList = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions();
            // Only the first options row is used. A colour that Color.parseColor rejects throws
            // into this catch, so the font step is skipped as well.
            if(optionsList.size()!=0)
                initText(optionsList.get(0).getPlayerText());
        }catch (Exception e){
            e.printStackTrace();
        }

        if(musicPlayer.isPlaying()){
            play.setBackgroundResource(R.drawable.pause_button_bg);
        }
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The repeat button mirrors the mode the shared player kept from earlier visits; any other
        // value leaves the layout's own background.
        switch(musicPlayer.getRepeateMode()) {
            case MusicPlayer.NO_REPEATE:
                repeate.setBackgroundResource(R.drawable.repeate_off);
                break;
            case MusicPlayer.SINGLE_TRACK_REPEATE:
                repeate.setBackgroundResource(R.drawable.repeate_single_bg);
                break;
            case MusicPlayer.REPEATE_ALL:
                repeate.setBackgroundResource(R.drawable.repeate_bg);
                break;
        }
        if(musicPlayer.isShuffleEnabled()){
            shuffle.setBackgroundResource(R.drawable.shuffle_on_bg);
        }
        else{
            shuffle.setBackgroundResource(R.drawable.shuffle_off);
        }
        // initPlayer must run first because it sets duration, which the first label in
        // startListener uses; before that call, duration is null and the label would read "00:00 /
        // null".
        initPlayer();
        startListener();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting position loop; without this the runnable keeps running every
        // second after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initText(TextOptions options){
        if(options!=null) {
            // One colour string is applied to all three labels; an empty or null value keeps the
            // layout colours.
            if (!TextUtils.isEmpty(options.getColor())) {
                artistText.setTextColor(Color.parseColor(options.getColor()));
                titleText.setTextColor(Color.parseColor(options.getColor()));
                time.setTextColor(Color.parseColor(options.getColor()));
            }
            if (!TextUtils.isEmpty(options.getFont())) {
                // The font value is an asset path passed to Typeface.createFromAsset.
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), options.getFont());
                artistText.setTypeface(myTypeface);
                titleText.setTypeface(myTypeface);
                time.setTypeface(myTypeface);
            }
        }
    }
    private void startListener() {
        time.setText(sdf.format(new Date(0)) + " / " + duration);
    // Called from onCreate on the main thread, so the runnable runs at once and then reposts
    // itself through mHandler every 1000 ms until onDestroy clears the handler. Positions are in
    // milliseconds and the bar is in seconds, so 75,400 ms sets progress 75.
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if (musicPlayer != null) {
                if (!startedTracking) {
                    int mCurrentPosition = musicPlayer.getCurrentPosition();
                    seekBar.setProgress(mCurrentPosition / 1000);
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    });
}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                musicPlayer.back();
                break;
            case R.id.next:
                musicPlayer.next();
                break;
            case R.id.play:
                if(musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                    play.setBackgroundResource(R.drawable.play_button_bg);
                }
                else{
                    musicPlayer.start();
                    play.setBackgroundResource(R.drawable.pause_button_bg);
                }
                break;
            case R.id.shuffle:
                // The new state is read back from the player before the icon is chosen, so the
                // icon follows what the player actually holds.
                musicPlayer.enableShuffleRepeate(!musicPlayer.isShuffleEnabled());
                if(musicPlayer.isShuffleEnabled()) {
                    shuffle.setBackgroundResource(R.drawable.shuffle_on_bg);
                }
                else{
                    shuffle.setBackgroundResource(R.drawable.shuffle_off);
                }
                break;
            case R.id.repeat:
                // cycle off -> all -> single -> off
                switch (musicPlayer.getRepeateMode()){
                    case MusicPlayer.NO_REPEATE:
                        musicPlayer.setRepeateMode(MusicPlayer.REPEATE_ALL);
                        repeate.setBackgroundResource(R.drawable.repeate_bg);
                        break;
                    case MusicPlayer.SINGLE_TRACK_REPEATE:
                        musicPlayer.setRepeateMode(MusicPlayer.NO_REPEATE);
                        repeate.setBackgroundResource(R.drawable.repeate_off);
                        break;
                    case MusicPlayer.REPEATE_ALL:
                        musicPlayer.setRepeateMode(MusicPlayer.SINGLE_TRACK_REPEATE);
                        repeate.setBackgroundResource(R.drawable.repeate_single_bg);
                        break;
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in seconds and is turned back into milliseconds for formatting: progress 75
        // gives Date(75000), printed as 01:15.
        time.setText(sdf.format(new Date(progress * 1000)) + " / " + duration);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startedTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // While playing, the player is paused around seekTo and then restarted; when paused, only
        // the position moves, so playback does not start. Clearing startedTracking afterwards lets
        // the polling loop move the thumb again.
        if(musicPlayer.isPlaying()) {
            musicPlayer.pause();
            musicPlayer.seekTo(seekBar.getProgress() * 1000);
            musicPlayer.start();
        }else{
            musicPlayer.seekTo(seekBar.getProgress() * 1000);
        }
        startedTracking = false;

    }

    public void initPlayer() {
            // getDuration is in milliseconds and is formatted with the same UTC mm:ss pattern, so
            // 215,000 ms becomes 03:35.
            duration = sdf.format(new Date(musicPlayer.getDuration()));
            ImageView imageView = (ImageView)findViewById(R.id.cover);
            try{
                MediaMetadataRetriever mmr = musicPlayer.getMediaMetadataRetriever();
                String track = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                // Missing metadata falls back to placeholder labels rather than blank text.
                if(TextUtils.isEmpty(artist))
                    artist="Unknown artist";
                if(TextUtils.isEmpty(track))
                    track = "Unknown track";
                byte [] artBytes =  mmr.getEmbeddedPicture();
                // Embedded art is decoded and cropped to fill the view; without it the bundled
                // disk image is fitted whole.
                if(artBytes != null)
                {
                    InputStream is = new ByteArrayInputStream(artBytes);
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    imageView.setImageBitmap(bm);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                else{
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.music_disk));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                titleText.setText(track);
                artistText.setText(artist);

            }catch (Exception e){
                e.printStackTrace();
            }
            // This runs again on every track change through onTrackChanged, so the button, the bar
            // range and the listener are reset for the new track. The bar maximum is in seconds,
            // matching the progress units of the polling loop.
            play.setBackgroundResource(musicPlayer.isPlaying() ? R.drawable.pause_button_bg : R.drawable.play_button_bg);
            seekBar.setMax(musicPlayer.getDuration() / 1000);
            seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onTrackChanged() {
       initPlayer();
    }

    @Override
    public void onStateChanged(boolean isPause) {
        // isPause true shows the play icon and false the pause icon, matching the toggle in
        // onClick.
        if(isPause)
            play.setBackgroundResource(R.drawable.play_button_bg);
        else
            play.setBackgroundResource(R.drawable.pause_button_bg);

    }
}
