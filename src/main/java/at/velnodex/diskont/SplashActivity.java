package at.velnodex.diskont;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;

public class SplashActivity extends Activity {
	private Runnable mSplashRunnable;
	private Handler handler;
	int countsplash = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		handler = new Handler();

		// Zaehlt zwei Sekunden hoch und startet danach die MainActivity
		mSplashRunnable = new Runnable() {
			@Override
			public void run() {
				if (countsplash == 0) {
					countsplash = 1;
					handler.postDelayed(mSplashRunnable, 1000);
				} else if (countsplash == 1) {
					countsplash = 2;
					handler.postDelayed(mSplashRunnable, 1000);
				} else if (countsplash == 2) {
					countsplash = 0;
					Intent intent = new Intent();
					intent.setClass(SplashActivity.this, MainActivity.class);
					finish();
					startActivity(intent);
				}
			}
		};


		mSplashRunnable.run();
	}

	// Leaving or recreating the screen drops the pending count, so only a running splash opens the
	// MainActivity.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(mSplashRunnable);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN && !isFinishing()) {
			synchronized (mSplashRunnable) {
				mSplashRunnable.notifyAll();
				// A touch skips the rest of the two seconds.
				handler.removeCallbacks(mSplashRunnable);
				countsplash = 2;
				mSplashRunnable.run();
			}
		}
		return true;
	}
}
