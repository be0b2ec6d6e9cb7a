package com.quatazo.app.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
	/** The inviter's uid, kept in this file of the app's own files. */
	private static final String INVITER_FILE = "inviter";

	/** The inviter's uid, or an empty string when there is none. */
	public static String readFile(Context context) throws IOException {
		File file = new File(context.getFilesDir(), INVITER_FILE);
		if (!file.exists()) {
			return "";
		}
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} finally {
			reader.close();
		}
	}

	/** Puts the text on the clipboard. */
	public static void copy(String content, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
	}
}
