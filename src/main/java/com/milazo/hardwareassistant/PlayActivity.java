/*
 * Plays course lectures with one MediaPlayer on a SurfaceView. playLecture resets the player and
 * loads the current lecture's stream asynchronously. onPrepared marks it ready, sets the seek bar
 * range and starts playback, after which a handler tick updates the position every second. The
 * play button and seeking are ignored until prepared is true. Surface callbacks attach and detach
 * the display whenever the surface exists, onPause pauses, and onDestroy stops the tick and
 * releases the player.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.hardwareassistant.parse.CurriculumStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 视频播放: plays lecture [position][child_position] of the curriculum table passed as the only
 * element of extra "array". "Next" moves on to the next lecture of the table that has a playcode.
 */
public class PlayActivity extends BaseActivity implements SurfaceHolder.Callback {
	private static final String TAG = PlayActivity.class.getCanonicalName();

	// stream of a lecture: <video_url>?playcode=<playcode>
	public static String video_url = "http://www.courses.example/course_api/video";

	private TextView player_title, player_next, playDuration, videoDuration;
	private ImageButton play_btn;
	private SeekBar skbProgress;
	private ProgressBar bufferProgressBar;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;

	private ArrayList<ArrayList<HashMap<String, String>>> lecturesList;
	private int position, child_position;
	/**
	 * True only between onPrepared and the next reset or error; every control checks it, since
	 * MediaPlayer calls outside the prepared states throw.
	 */
	private boolean prepared = false;

	private Handler handler = new Handler();
	/**
	 * Re-posts itself only while playing, so the tick stops on its own after a pause, completion
	 * or error, and start() must post it again.
	 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// The seek bar's max is the duration in ms, so the current position in ms maps onto it
			// directly.
			if (prepared && mediaPlayer.isPlaying()) {
				skbProgress.setProgress(mediaPlayer.getCurrentPosition());
				playDuration.setText(formatTime(mediaPlayer.getCurrentPosition()));
				handler.postDelayed(this, 1000);
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		Bundle bundle = getIntent().getExtras();
		setTitle(bundle.getString("title"));
		// Missing indices read as 0, which selects the first lecture of the first section.
		position = bundle.getInt("position");
		child_position = bundle.getInt("child_position");
		// the sender wraps the whole table as the single element of a CharSequence list extra
		lecturesList = (ArrayList<ArrayList<HashMap<String, String>>>) ((ArrayList<?>) bundle.get("array")).get(0);

		player_title = (TextView) findViewById(R.id.player_title);
		player_next = (TextView) findViewById(R.id.player_next);
		playDuration = (TextView) findViewById(R.id.playDuration);
		videoDuration = (TextView) findViewById(R.id.videoDuration);
		play_btn = (ImageButton) findViewById(R.id.play_btn);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
		((SurfaceView) findViewById(R.id.playerSurfaceView)).getHolder().addCallback(this);
		play_btn.setOnClickListener(clickListener);
		player_next.setOnClickListener(clickListener);
		skbProgress.setOnSeekBarChangeListener(seekBarChangeListener);

		// The listeners are attached before playLecture() so none of the player's events are
		// missed.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				bufferProgressBar.setVisibility(View.GONE);
				// The progress unit is milliseconds, matching getCurrentPosition() and seekTo().
				skbProgress.setMax(mp.getDuration());
				videoDuration.setText(formatTime(mp.getDuration()));
				start();
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// percent is 0..100 of the stream; for example, a max of 125000 ms and 40 percent
				// give 1250 * 40 = 50000.
				skbProgress.setSecondaryProgress(skbProgress.getMax() / 100 * percent);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The tick is stopped and the icon reset, but prepared stays true, so the play
				// button starts playback again from the end position.
				handler.removeCallbacks(progressRunnable);
				play_btn.setImageResource(android.R.drawable.ic_media_play);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "play error : " + what + " " + extra);
				prepared = false;
				bufferProgressBar.setVisibility(View.GONE);
				Toast.makeText(PlayActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		playLecture();
	}

	/**
	 * Loads the current lecture's stream; playback starts once it is prepared.
	 */
	private void playLecture() {
		HashMap<String, String> lecture = lecturesList.get(position).get(child_position);
		player_title.setText(lecture.get(CurriculumStruct.getInstance().lectures_title));
		// Cleared before reset so the tick, the buttons and seeking leave the player alone while
		// the new stream loads.
		prepared = false;
		handler.removeCallbacks(progressRunnable);
		play_btn.setImageResource(android.R.drawable.ic_media_play);
		skbProgress.setProgress(0);
		skbProgress.setSecondaryProgress(0);
		playDuration.setText(formatTime(0));
		videoDuration.setText(formatTime(0));
		bufferProgressBar.setVisibility(View.VISIBLE);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("playcode", lecture.get(CurriculumStruct.getInstance().playcode));
		String url = urlFormat(video_url, map);
		Log.i(TAG, "playLecture : url = " + url);
		try {
			// setDataSource is legal only in the idle state, so the player is reset first, whether
			// it was playing, prepared or in error.
			mediaPlayer.reset();
			// When the surface does not exist yet, surfaceCreated attaches it later.
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setDataSource(url);
			// Returns at once; onPrepared or onError reports the outcome on the main thread.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "playLecture : " + e.getMessage());
			bufferProgressBar.setVisibility(View.GONE);
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
		}
	}

	private void start() {
		mediaPlayer.start();
		play_btn.setImageResource(android.R.drawable.ic_media_pause);
		// The tick runs at once and then every second while playback continues.
		handler.post(progressRunnable);
	}

	private void pause() {
		mediaPlayer.pause();
		play_btn.setImageResource(android.R.drawable.ic_media_play);
		// Removes a pending tick so the label and the seek bar stay at the paused position.
		handler.removeCallbacks(progressRunnable);
	}

	/**
	 * Moves to the next lecture with a playcode, across sections; lectures without one cannot play.
	 */
	private void nextLecture() {
		// Scans forward from the slot after the current one, moving into the next section at index
		// 0. For example, with section sizes [3, 2] at (0, 2), the scan goes to (1, 0), and then
		// (1, 1) if (1, 0) has no playcode.
		int p = position;
		int c = child_position + 1;
		while (p < lecturesList.size()) {
			while (c < lecturesList.get(p).size()) {
				if (lecturesList.get(p).get(c).get(CurriculumStruct.getInstance().playcode) != null) {
					position = p;
					child_position = c;
					playLecture();
					return;
				}
				c++;
			}
			p++;
			c = 0;
		}
		// When no later lecture has a playcode, the current lecture keeps playing and only a
		// message is shown.
		Toast.makeText(this, R.string.moore8_next_lecture_null, Toast.LENGTH_SHORT).show();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(play_btn)) {
				// Taps before onPrepared are ignored, since the player cannot start or pause yet.
				if (prepared) {
					if (mediaPlayer.isPlaying()) {
						pause();
					} else {
						start();
					}
				}
			} else if (v.equals(player_next)) {
				nextLecture();
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				// Only the label follows the finger while dragging; the actual seek waits for
				// release.
				playDuration.setText(formatTime(progress));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (prepared) {
				// Seeks once, on release, to the chosen millisecond; before the player is
				// prepared, the drag has no effect on playback.
				mediaPlayer.seekTo(seekBar.getProgress());
			}
		}
	};

	private static String formatTime(int ms) {
		// For example, 125000 ms gives 125 s and "02:05". Minutes are not wrapped into hours, so
		// 3725 s shows as "62:05".
		int s = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (mediaPlayer != null) {
			// The null check covers callbacks that arrive after onDestroy has released and cleared
			// the player.
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (mediaPlayer != null) {
			// Detached so the player does not render into a surface that no longer exists;
			// playLecture or surfaceCreated attaches it again.
			mediaPlayer.setDisplay(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (prepared && mediaPlayer.isPlaying()) {
			pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending tick is removed before release, since it would otherwise call into a
		// released player.
		handler.removeCallbacks(progressRunnable);
		// The player is released and cleared once, here; the surface callbacks check for null
		// afterwards.
		mediaPlayer.release();
		mediaPlayer = null;
	}
}
