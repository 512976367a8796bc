package com.valtavan.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes each uncaught exception to a report file in the app's files dir, then hands it on to
 * the previous default handler. Earlier reports go to the log and are deleted.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String SUFFIX = ".crash";
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		// Skips itself, so a second init does not make the handler pass each crash to itself
		// forever.
		if (h != this) defaultHandler = h;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// context must have been set by init before any crash arrives.
		try {
			PrintWriter w = new PrintWriter(new File(context.getFilesDir(), "crash-"
					+ System.currentTimeMillis() + SUFFIX));
			w.println("thread: " + thread.getName());
			ex.printStackTrace(w);
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Passing the crash on keeps the system's normal crash handling.
		if (defaultHandler != null) defaultHandler.uncaughtException(thread, ex);
	}

	/** There is no report server: each earlier report is written to the log, then deleted. */
	public void sendPreviousReportsToServer() {
		for (File f : context.getFilesDir().listFiles()) {
			if (!f.getName().endsWith(SUFFIX)) continue;
			try {
				byte[] b = new byte[(int) f.length()];
				DataInputStream in = new DataInputStream(new FileInputStream(f));
				in.readFully(b);
				in.close();
				MyLogger.getLogger().e(f.getName() + "\n" + new String(b, "UTF-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Deleted even when reading failed, so a bad report is not retried.
			f.delete();
		}
	}
}
