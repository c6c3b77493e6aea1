/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechSynthesizer): text to speech with
 * no cloud engine and no sound. createSynthesizer reports onInit(0); startSpeaking answers 0 and
 * reports onSpeakBegin and then onCompleted(null) to its listener. It is speaking (isSpeaking)
 * from startSpeaking until it completes or is stopped, also while paused; pauseSpeaking holds
 * the completion back until resumeSpeaking. Callbacks go through the main Looper. The
 * parameters are accepted and ignored. After destroy it speaks no more: startSpeaking answers an
 * error code (20999) instead of 0. For tests, spoken() lists every text given to startSpeaking
 * that it accepted, oldest first.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private SynthesizerListener mListener;
	private boolean mSpeaking;
	private boolean mPaused;
	private boolean mDestroyed;

	private Runnable mBegin = new Runnable() {
		@Override
		public void run() {
			mListener.onSpeakBegin();
			if (!mPaused) {
				complete();
			}
		}
	};

	private Runnable mEnd = new Runnable() {
		@Override
		public void run() {
			mSpeaking = false;
			mListener.onCompleted(null);
		}
	};

	private static List<String> sSpoken = new ArrayList<String>();

	private SpeechSynthesizer() {
	}

	/** 测试用：startSpeaking 收到的全部文字（可清空） */
	public static List<String> spoken() {
		return sSpoken;
	}

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		// 另一个 Handler：stopSpeaking 不会撤掉这个回调
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(0);
			}
		});
		return new SpeechSynthesizer();
	}

	/**
	 * The value is dropped; the iFlytek synthesizer applies it, such as the voice or speed.
	 */
	public boolean setParameter(String key, String value) {
		return true;
	}

	/**
	 * Nothing is synthesized, so onBufferProgress and onSpeakProgress never come, unlike the
	 * iFlytek synthesizer, which reports both while speaking.
	 */
	public int startSpeaking(String text, SynthesizerListener listener) {
		if (mDestroyed) {
			return 20999;
		}
		stopSpeaking();
		sSpoken.add(text);
		mListener = listener;
		mSpeaking = true;
		mHandler.post(mBegin);
		return 0;
	}

	private void complete() {
		mHandler.removeCallbacks(mEnd);
		mHandler.post(mEnd);
	}

	public boolean isSpeaking() {
		return mSpeaking;
	}

	public void pauseSpeaking() {
		if (mSpeaking && !mPaused) {
			mPaused = true;
			mHandler.removeCallbacks(mEnd);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onSpeakPaused();
				}
			});
		}
	}

	public void resumeSpeaking() {
		if (mPaused) {
			mPaused = false;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onSpeakResumed();
				}
			});
			complete();
		}
	}

	/** 停止朗读，不再回调 */
	public void stopSpeaking() {
		mHandler.removeCallbacksAndMessages(null);
		mSpeaking = false;
		mPaused = false;
	}

	public boolean destroy() {
		stopSpeaking();
		mDestroyed = true;
		return true;
	}
}
