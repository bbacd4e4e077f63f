package ch.ellevio.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import ch.ellevio.lib.utils.IDsLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * Loads remote images off the main thread, with a disk cache in the cachePath folder of the cache
 * directory. The first Context given is kept.
 */
public class ImageLoader
{
	private static ImageLoader instance;

	private File cacheDir;
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());
	/** The last URL asked for each view, so a recycled view shows only its newest image. */
	private Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private ImageLoader(Context context)
	{
		cacheDir = new File(context.getCacheDir(), IDsLoader.getInstance(context).getImageLoaderCachePath());
		cacheDir.mkdirs();
	}

	public static ImageLoader getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void displayImage(final String url, final ImageView imageView)
	{
		views.put(imageView, url);
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final Bitmap bitmap = getBitmap(url, null);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (bitmap != null && url.equals(views.get(imageView)))
						{
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Blocks on the network when the image is not cached yet. Returns null when it can't be had.
	 */
	public Bitmap getBitmap(String url, BitmapFactory.Options options)
	{
		File file = new File(cacheDir, String.valueOf(url.hashCode()));

		if (!file.exists())
		{
			File part = new File(cacheDir, file.getName() + ".part");
			InputStream is = null;
			OutputStream os = null;
			try
			{
				is = new URL(url).openStream();
				os = new FileOutputStream(part);
				byte[] buf = new byte[4096];
				int len;
				while ((len = is.read(buf)) > 0)
				{
					os.write(buf, 0, len);
				}
				os.close();
				part.renameTo(file);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
			finally
			{
				StreamHelper.close(is);
				StreamHelper.close(os);
			}
		}

		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
