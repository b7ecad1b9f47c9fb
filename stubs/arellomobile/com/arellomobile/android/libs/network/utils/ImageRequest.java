// Stand-in for the third-party com.arellomobile.android.libs library, which no registry serves:
// only the members the app calls, written from its callers.
package com.arellomobile.android.libs.network.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * Downloads an image and decodes it into a BitmapDrawable.
 */
public class ImageRequest extends ServerRequest<BitmapDrawable> {

	public ImageRequest(String url) {
		super(url);
	}

	@Override
	protected BitmapDrawable readAnswer(byte[] body) throws ServerApiException {
		Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
		if (bitmap == null) {
			throw new ServerApiException(getUrl() + " is not an image");
		}
		return new BitmapDrawable(bitmap);
	}
}
