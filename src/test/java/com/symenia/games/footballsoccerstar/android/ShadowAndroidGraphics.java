package com.symenia.games.footballsoccerstar.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/** Robolectric has no EGL: AndroidGraphics.checkGL20() calls EGLContext.getEGL(), whose native EGLImpl is missing. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
