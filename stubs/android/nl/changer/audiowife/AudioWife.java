// Stand-in for nl.changer.audiowife:audiowife (no registry serves it), written from the app's calls
// (OrderDetailsActivity): one shared MediaPlayer on a Uri, driven by a play view, a pause view and a
// SeekBar. Each init() releases the previous player and forgets the previous views and listeners.
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class AudioWife {

    private static final String TAG = "AudioWife";
    private static final int PROGRESS_INTERVAL_MS = 500;
    private static AudioWife instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (seekBar != null) {
                    seekBar.setProgress(player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final List<MediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();
    private final List<View.OnClickListener> playListeners = new ArrayList<>();
    private final List<View.OnClickListener> pauseListeners = new ArrayList<>();
    private MediaPlayer player;
    private boolean prepared;
    private View playView, pauseView;
    private SeekBar seekBar;

    public static AudioWife getInstance() {
        if (instance == null) {
            instance = new AudioWife();
        }
        return instance;
    }

    public AudioWife init(Context context, Uri uri) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            Log.e(TAG, "cannot prepare " + uri, e);
        }
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressUpdater);
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            showPlay();
            for (MediaPlayer.OnCompletionListener listener : completionListeners) {
                listener.onCompletion(mp);
            }
        });
        return this;
    }

    public AudioWife setPlayView(View view) {
        playView = view;
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            play();
            for (View.OnClickListener listener : playListeners) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public AudioWife setPauseView(View view) {
        pauseView = view;
        view.setVisibility(View.GONE);
        view.setOnClickListener(v -> {
            pause();
            for (View.OnClickListener listener : pauseListeners) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public AudioWife setSeekBar(SeekBar bar) {
        seekBar = bar;
        bar.setProgress(0);
        bar.setMax(prepared ? player.getDuration() : 0);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return this;
    }

    public AudioWife addOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListeners.add(listener);
        return this;
    }

    public AudioWife addOnPlayClickListener(View.OnClickListener listener) {
        playListeners.add(listener);
        return this;
    }

    public AudioWife addOnPauseClickListener(View.OnClickListener listener) {
        pauseListeners.add(listener);
        return this;
    }

    public void pause() {
        handler.removeCallbacks(progressUpdater);
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        showPlay();
    }

    private void play() {
        if (!prepared) {
            return;
        }
        player.start();
        if (playView != null) {
            playView.setVisibility(View.GONE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    private void showPlay() {
        if (playView != null) {
            playView.setVisibility(View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(View.GONE);
        }
    }

    public void release() {
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
        }
        player = null;
        prepared = false;
        playView = null;
        pauseView = null;
        seekBar = null;
        completionListeners.clear();
        playListeners.clear();
        pauseListeners.clear();
    }
}
