/*
 * Opens the system's image picker once and returns the chosen image as a small Bitmap. decode
 * reads the picture's size first, then decodes it with a power-of-two sample factor, then scales
 * the result down to MAX. Any failure or cancel closes the screen without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.oblerel.project.base.app.activity.lg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.oblerel.android.tools.view.ToastUtil;

import java.io.InputStream;

/**
 * Picks one image through the system's picker and returns it, decoded and scaled to at most
 * MAX pixels a side, as the Bitmap extra "data" with RESULT_OK.
 */
public class AlbumSelectActivity extends Activity {
	private static final int MAX = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker is started only on first creation, so a recreated activity does not open a
		// second picker.
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
			} catch (Exception e) {
				ToastUtil.showShort("没有可用的相册");
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			Bitmap bitmap = decode(data.getData());
			if (bitmap != null) {
				setResult(RESULT_OK, new Intent().putExtra("data", bitmap));
			} else {
				ToastUtil.showShort("图片读取失败");
			}
		}
		finish();
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			opts.inSampleSize = 1;
			// The sample factor doubles until the long side is at most 2×MAX. For example, a
			// 3000×2000 image goes from factor 1 to 2 to 4, giving a 750×500 decode.
			while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX * 2) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			if (bitmap == null) {
				return null;
			}
			// Continuing the example, 400/750 ≈ 0.533 scales the image to 400×267. An image
			// already within 400 pixels is returned as decoded.
			float scale = (float) MAX / Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (scale < 1) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
						Math.round(bitmap.getHeight() * scale), true);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
