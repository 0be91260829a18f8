package com.oblerel.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.util.SparseArray;
import android.widget.ImageView;

import com.oblerel.android.tools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image URLs into ImageViews: from the memory cache, else off the main thread from the disk
 * cache or over HTTP. The subclass names the disk directory, the fail image, the memory share and
 * the thread count. While an image loads the view keeps what it shows; a failed load shows the
 * fail image that was current when loadUrl was called (if any).
 */
public abstract class BaseImageLoader {

	/** Decoded resource images by resource id, for the subclass's fail images. */
	protected SparseArray<Bitmap> bitMap = new SparseArray<Bitmap>();
	protected Context mContext;

	private LruCache<String, Bitmap> memory;
	private ExecutorService pool;
	private final Handler main = new Handler(Looper.getMainLooper());
	/** The URL each view waits for; a recycled row view takes only its latest one. */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public BaseImageLoader(Context context) {
		mContext = context;
	}

	public abstract String getImageDir();

	public abstract Bitmap getLoadFailImage();

	public abstract String patternUrl(String urlPath);

	public abstract float getMemoryCacheSizePercent();

	public abstract int getThreadCount();

	public void loadUrl(final ImageView imageView, String url) {
		if (memory == null) {
			int size = (int) (Runtime.getRuntime().maxMemory() * getMemoryCacheSizePercent());
			memory = new LruCache<String, Bitmap>(Math.max(size, 1)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
			pool = Executors.newFixedThreadPool(Math.max(getThreadCount(), 1));
		}
		final String path = url == null ? null : patternUrl(url);
		final Bitmap fail = getLoadFailImage();
		wanted.put(imageView, path);
		Bitmap cached = path == null ? null : memory.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (path == null || path.length() == 0) {
			if (fail != null) {
				imageView.setImageBitmap(fail);
			}
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(path);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							memory.put(path, bitmap);
						}
						if (!path.equals(wanted.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else if (fail != null) {
							imageView.setImageBitmap(fail);
						}
					}
				});
			}
		});
	}

	/** Disk cache first, else the network (then written to the disk cache); null on failure. */
	private Bitmap fetch(String path) {
		File file = null;
		try {
			String dir = getImageDir();
			if (dir != null) {
				byte[] md5 = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
				StringBuilder name = new StringBuilder();
				for (byte b : md5) {
					name.append(String.format("%02x", b));
				}
				file = new File(dir, name.toString());
				if (file.isFile()) {
					Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
					if (bitmap != null) {
						return bitmap;
					}
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			in.close();
			conn.disconnect();
			byte[] bytes = buf.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap != null && file != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(bytes);
				out.close();
			}
			return bitmap;
		} catch (Exception e) {
			LogUtils.d("image failed: " + path + " " + e);
			return null;
		}
	}
}
