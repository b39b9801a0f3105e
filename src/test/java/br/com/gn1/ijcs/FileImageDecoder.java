package br.com.gn1.ijcs;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's legacy image decoder lacks the file descriptor form that SDK 35 calls for
 * ImageView.setImageURI("file://..."); this reads the descriptor as
 * a stream, a form it has.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoder extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
			ImageDecoder.Source src) {
		return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, src);
	}
}
