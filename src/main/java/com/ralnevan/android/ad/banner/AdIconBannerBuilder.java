/*
 * Collects an icon ad's fields through chained setters, then shows it with showIn. showIn keeps
 * the view and starts IconBitmapTask, which downloads the image at targetUrl off the UI thread and
 * scales it to 96x96 with rounded corners. If that fails it uses a blank bitmap instead, and it
 * draws the cached bitmap for the first image key at the top right. On the UI thread the task
 * cross-fades the result into the view and installs a click handler that reports the builder's
 * ids, sizes and URL to clickListener. The task reads the builder's fields when it runs, so
 * setImageKeys belongs before showIn and setClickListener before the first click.
 */
package com.ralnevan.android.ad.banner;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralnevan.android.ad.AdIconBannerView;
import com.ralnevan.android.ad.AdUi;
import com.ralnevan.android.ad.log.AdLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class AdIconBannerBuilder {

	Activity activity;
	/**
	 * Supplied by the caller and kept by reference; getBitmap reads overlay images from it by key.
	 */
	private Map<String, Bitmap> bitmapCache;
	private List<String> tags;
	private int position;
	private int priority;
	private String category;
	int adId;
	private String label;
	private String subtitle;
	private String title;
	private String description;
	int width;
	int height;
	int slot;
	/**
	 * Serves both as the address the icon image is downloaded from and as the URL string passed to
	 * trackClick.
	 */
	URL targetUrl;
	String trackingToken;
	private String language;
	int campaignId;
	String placementKey;
	/**
	 * Only the first key is read, to pick the overlay drawn onto the icon; the task calls isEmpty
	 * on it unconditionally, so it has to be set before showIn.
	 */
	List<String> imageKeys;
	int transitionDuration;
	AdIconBannerView bannerView;
	IconClickListener clickListener;

	/**
	 * Receives the click report; the handler installed by onPostExecute passes the type
	 * "iconBanner" and the numeric ids converted with String.valueOf.
	 */
	public interface IconClickListener {

		/**
		 * Tracks the icon ad click event with the following parameters.
		 * 
		 * @param adId
		 * @param type
		 * @param campaignId
		 * @param placementName
		 * @param frameId
		 * @param targetUrl
		 * @param width
		 * @param height
		 * @param slot creative slot
		 * @param trackingToken
		 */
		public void trackClick(final String adId, final String type, final String campaignId, final String placementName,
				final AdUi.FrameId frameId, final String targetUrl, final int width, final int height, final int slot, String trackingToken);

	}

	public AdIconBannerBuilder(final Activity activity, final Map<String, Bitmap> bitmapCache) {
		this.activity = activity;
		this.bitmapCache = bitmapCache;
	}

	public AdIconBannerBuilder setPosition(final int value) {
		position = value;
		return this;
	}

	public AdIconBannerBuilder setTitle(final String value) {
		title = value;
		return this;
	}

	public AdIconBannerBuilder setDescription(final String value) {
		description = value;
		return this;
	}

	/**
	 * A malformed URL leaves targetUrl unchanged, which may be null; showIn then shows nothing.
	 */
	public AdIconBannerBuilder setTargetUrl(final String value) {
		try {
			targetUrl = new URL(value);
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		}
		return this;
	}

	public AdIconBannerBuilder setWidth(final int value) {
		width = value;
		return this;
	}

	public AdIconBannerBuilder setHeight(final int value) {
		height = value;
		return this;
	}

	public AdIconBannerBuilder setPlacementKey(final String value) {
		placementKey = value;
		return this;
	}

	public AdIconBannerBuilder setSubtitle(final String value) {
		subtitle = value;
		return this;
	}

	public AdIconBannerBuilder setCampaignId(final int value) {
		campaignId = value;
		return this;
	}

	/**
	 * Replaces any previous tags with a new list; an element that getString rejects is skipped
	 * after its stack trace is printed, so the list can be shorter than the array.
	 */
	public AdIconBannerBuilder setTags(final JSONArray value) {
		tags = new ArrayList<String>();
		for (int i = 0; i < value.length(); i++) {
			try {
				tags.add(value.getString(i));
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public AdIconBannerBuilder setPriority(final int value) {
		priority = value;
		return this;
	}

	public AdIconBannerBuilder setImageKeys(final JSONArray value) {
		imageKeys = new ArrayList<String>();
		for (int i = 0; i < value.length(); i++) {
			try {
				imageKeys.add(value.getString(i));
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public AdIconBannerBuilder setCategory(final String value) {
		category = value;
		return this;
	}

	public AdIconBannerBuilder setLabel(final String value) {
		label = value;
		return this;
	}

	public AdIconBannerBuilder setTrackingToken(final String value) {
		trackingToken = value;
		return this;
	}

	public AdIconBannerBuilder setAdId(final int value) {
		adId = value;
		return this;
	}

	public AdIconBannerBuilder setSlot(final int value) {
		slot = value;
		return this;
	}

	public AdIconBannerBuilder setLanguage(final String value) {
		language = value;
		return this;
	}

	public AdIconBannerBuilder setTransitionDuration(final int value) {
		transitionDuration = value;
		return this;
	}

	public AdIconBannerBuilder setClickListener(final IconClickListener value) {
		clickListener = value;
		return this;
	}

	/**
	 * The view is stored before the targetUrl check, so it is kept even when nothing is loaded;
	 * the download and fade happen asynchronously after this returns.
	 */
	public void showIn(final AdIconBannerView bannerView) {

		this.bannerView = bannerView;

		// With no target URL there is no icon to load and no link to track.
		if (targetUrl == null) {
			return;
		}

		// Load the new bitmap and transition in

		new IconBitmapTask(this).execute(new URL[] { this.targetUrl });
	}

	/**
	 * As an AsyncTask it runs doInBackground off the UI thread and onPostExecute on it; it holds
	 * the builder itself and reads its fields at run time rather than copying them.
	 */
	private static final class IconBitmapTask extends AsyncTask<URL, Void, Bitmap> {

		private final AdIconBannerBuilder builder;
		private URL imageUrl;

		private IconBitmapTask(final AdIconBannerBuilder builder) {
			this.builder = builder;
		}

		@Override
		protected Bitmap doInBackground(final URL... params) {
			imageUrl = params[0];

			Bitmap iconBitmap = loadBitmap(imageUrl);
			if (iconBitmap != null) {
				// Scale the bitmap to the fixed icon size and round its corners.
				iconBitmap = Bitmap.createScaledBitmap(iconBitmap, 96, 96, true);
				if (iconBitmap != null) {

					final Bitmap output = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					final Canvas canvas = new Canvas(output);

					final Paint paint = new Paint();
					paint.setAntiAlias(true);
					final Rect rect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
					final RectF rectF = new RectF(rect);
					// The corner radius is a fixed share of the width: 96 * 25 / 110 is about 21.8
					// pixels.
					final float roundPx = (float) iconBitmap.getWidth() * (25f / 110f);

					canvas.drawARGB(0, 0, 0, 0);
					canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

					// SRC_IN keeps the source bitmap only where the rounded rectangle was drawn,
					// so the corners outside it stay transparent.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(iconBitmap, rect, rect, paint);

					final Bitmap scaledBitmap = iconBitmap;
					iconBitmap = output;
					if (iconBitmap == null) {
						AdLogger.error("AdIconBannerBuilder", "Could not round edges of bitmap.");
						iconBitmap = scaledBitmap;
					}
				} else {
					AdLogger.error("AdIconBannerBuilder", "Could not scale bitmap.");
					iconBitmap = null;
				}
			}

			final DisplayMetrics dm = new DisplayMetrics();

			// Any failure above ends here with a transparent 96x96 bitmap, so the overlay step and
			// onPostExecute receive a bitmap instead of null.
			if (iconBitmap == null) {
				// Create a bitmap to prevent crash
				builder.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				iconBitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
				// The density is 160 dpi scaled by the screen density and rounded; for example,
				// density 2.0 gives (int)(320 + 0.5) = 320.
				final int serverCocIconDensity = (int) (160 * dm.density + 0.5);
				iconBitmap.setDensity(serverCocIconDensity);
			}

			// The base icon is copied into a mutable bitmap, the copy is cleared, the original is
			// drawn back, then the overlay that getBitmap returns for the first key is scaled into
			// its target rectangle.
			if (!builder.imageKeys.isEmpty()) {

				final Bitmap mainIconBitmap = iconBitmap;			
				iconBitmap = mainIconBitmap.copy(mainIconBitmap.getConfig(), true);
				final Canvas canvas = new Canvas(iconBitmap);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				final Bitmap imageBitmap = builder.getBitmap(builder.imageKeys.get(0));
				canvas.drawBitmap(mainIconBitmap, 0, 0, null);
				// Rect(42, 0, 96, 32) is a 54 by 32 region at the top right of the 96x96 icon; a
				// null source rectangle scales the whole overlay into it.
				canvas.drawBitmap(imageBitmap, null, new Rect(42, 0, 96, 32), null);
			}

			return iconBitmap;
		}

		/**
		 * Connects with a 10 second connect timeout and a 30 second read timeout and allows cached
		 * responses; an IOException is printed and yields null, and the stream and connection are
		 * released in finally.
		 */
		private static Bitmap loadBitmap(final URL imageUrl) {
			// Open a connection to the URL
			HttpURLConnection request = null;
			InputStream responseStream = null;

			Bitmap iconBitmap = null;

			try {
				// Set up the connection
				request = (HttpURLConnection) imageUrl.openConnection();
				request.setDoInput(true);
				request.setUseCaches(true);
				request.setConnectTimeout(10000);
				request.setReadTimeout(30000);
				request.connect();

				// Read the image from the response.
				// Decode the stream into a bitmap.
				responseStream = new BufferedInputStream(request.getInputStream());
				iconBitmap = BitmapFactory.decodeStream(responseStream);
			} catch (final IOException exception) {
				// Ignore; a null bitmap is returned.
				exception.printStackTrace();
			} finally {
				try {
					if (responseStream != null) {
						responseStream.close();
					}
					if (request != null) {
						request.disconnect();
					}
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			return iconBitmap;
		}

		@Override
		protected void onPostExecute(final Bitmap iconBitmap) {
			if (iconBitmap != null) {
				final AdIconBannerView v = builder.bannerView;

				final int transitionDuration = builder.transitionDuration;

				final Resources resources = v.getResources();
				final BitmapDrawable drawable = new BitmapDrawable(resources, iconBitmap);

				final Drawable currentDrawable = v.getDrawable();
				// With an existing drawable the new icon cross-fades over it; otherwise a
				// transparent copy of the same size is the starting layer, so a fade still
				// happens.
				if (currentDrawable != null) {
					final Drawable[] drawables = new Drawable[] { currentDrawable, drawable };
					final TransitionDrawable bitmapTransition = new TransitionDrawable(drawables);
					bitmapTransition.setCrossFadeEnabled(true);
					v.setImageDrawable(bitmapTransition);
					bitmapTransition.startTransition(transitionDuration);
					// Clicks are blocked for as long as the fade lasts, and the click handler
					// checks this through getClickBlocked.
					v.startBlockingClicks(transitionDuration);
				} else {
					final Bitmap transparentBitmap = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);
					// Mutable bitmap
					final Canvas canvas = new Canvas(transparentBitmap);
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					final Drawable transparentDrawable = new BitmapDrawable(resources, transparentBitmap);
					final Drawable[] drawables = new Drawable[] { transparentDrawable, drawable };
					final TransitionDrawable bitmapTransition = new TransitionDrawable(drawables);
					bitmapTransition.setCrossFadeEnabled(true);
					v.setImageDrawable(bitmapTransition);
					bitmapTransition.startTransition(transitionDuration);
					v.startBlockingClicks(transitionDuration);
				}

				// Installed on every successful load, replacing any earlier listener; it reads the
				// builder's fields at click time and calls clickListener without a null check, so
				// that listener must be set by then.
				builder.bannerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (!builder.bannerView.getClickBlocked()) {

							builder.clickListener.trackClick(String.valueOf(builder.adId), "iconBanner",
									String.valueOf(builder.campaignId), builder.placementKey, builder.bannerView.getFrameId(),
									builder.targetUrl.toString(), builder.width, builder.height, builder.slot, builder.trackingToken);
						}
					}
				});
			} else {
				AdLogger.error("AdIconBannerBuilder", "onPostExecute: there was an unknown error, not updating icon banner");
			}
		}
	}

	/**
	 * Returns the cached bitmap for the key, otherwise the entry stored under the empty-string
	 * key, or null if that is absent too.
	 */
	public Bitmap getBitmap(final String imageName) {
		if (bitmapCache.containsKey(imageName)) {
			return bitmapCache.get(imageName);
		} else {
			return bitmapCache.get("");
		}
	}
}
