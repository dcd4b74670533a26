/*
 * Runs a user search against a remote endpoint on a background thread and delivers the results to
 * a listener on the main thread. search() cleans the query, stores it under the lock and starts a
 * SearchTask, interrupting the previous one. The task takes a snapshot of the query and listener,
 * calls fetchResults and posts the outcome through the shared main-looper handler. fetchResults
 * sends the query, turns the hits into SearchResult objects and drops the current user and
 * friends. Between stages it checks for interruption, so a search that has been replaced ends
 * without reporting.
 */
package tv.tok.search;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.tok.TokTvConfig;
import tv.tok.account.UserSession;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.util.IoUtils;
import tv.tok.util.NameNormalizer;
import tv.tok.util.StringUtils;

public class UserSearch {
	private static final String tag = TokTvConfig.logTag + ".UserSearch";
	/**
	 * Static and shared by all instances; posting through it makes Listener callbacks run on the
	 * main thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The query passed back is the one the task read when it began, which lets the listener tell
	 * which search the results belong to.
	 */
	public static interface Listener {
		public void onResults(String query, SearchResult[] results);
	}

	/**
	 * Guards query and thread, and the snapshot SearchTask takes of query and listener.
	 */
	private final Object lock = new Object();
	private String query;
	private Thread thread;
	private Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Returns false and starts nothing when the cleaned query is null or shorter than three
	 * characters. Otherwise it lower-cases the query in the default locale, replaces the running
	 * task and returns true. The earlier thread is only interrupted, not joined, so it stops at
	 * its next checkInterrupted call.
	 */
	public boolean search(String query) {
		query = StringUtils.trimToNull(StringUtils.collapseWhitespace(query));
		if (query == null || query.length() < 3) {
			return false;
		}
		query = query.toLowerCase(Locale.getDefault());

		synchronized (lock) {
			this.query = query;
			if (thread != null) {
				thread.interrupt();
			}
			thread = new Thread(new SearchTask());
			thread.start();
		}
		return true;
	}

	/**
	 * Returns an empty array without making a request when the base URL is unset. Throws
	 * IOException on a non-200 status or an unparsable response, and InterruptedException at any
	 * checkpoint once the thread is interrupted.
	 */
	private SearchResult[] fetchResults(String query) throws InterruptedException, IOException {
		String url = TokTvConfig.apiBaseUrl;

		if (url == null) {
			TokTvConfig.logDebug(tag, "Globals.USERSEARCH_URL = null");
			return new SearchResult[0];
		}

		TokTvConfig.logDebug(tag, "going to search for: " + query);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestProperty("User-Agent", TokTvConfig.sessionId);
		conn.setRequestProperty("Cache-Control", "no-cache");
		conn.addRequestProperty("Content-Type", "application/json");

		OutputStreamWriter osw = null;
		try {
			osw = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
			// The query is escaped with JSONObject.quote and matched as a phrase prefix over all
			// indexed fields.
			osw.write("{query:{match_phrase_prefix:{_all:" + JSONObject.quote(query) + "}}}");
			osw.flush();
		} finally {
			IoUtils.closeQuietly(osw);
		}
		checkInterrupted();

		int responseCode = conn.getResponseCode();
		if (responseCode != HttpURLConnection.HTTP_OK) {
			throw new IOException("unexpected response code " + responseCode);
		}
		checkInterrupted();

		StringBuilder responseData = new StringBuilder();
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(conn.getInputStream(), "UTF-8");
			char[] buffer = new char[1024];
			int n;
			while ((n = isr.read(buffer)) != -1) {
				responseData.append(buffer, 0, n);
			}
		} finally {
			IoUtils.closeQuietly(isr);
		}
		checkInterrupted();

		List<SearchResult> results = new ArrayList<UserSearch.SearchResult>();
		try {
			JSONObject resp = new JSONObject(responseData.toString());
			// A missing hits.hits path, or a hit without _id, raises JSONException, which rejects
			// the whole response below. The inner try blocks only tolerate missing _source, given,
			// family or imageUrl.
			JSONArray hits = resp.getJSONObject("hits").getJSONArray("hits");
			for (int i = 0; i < hits.length(); i++) {
				JSONObject hit = hits.getJSONObject(i);

				String resultId = StringUtils.trimToNull(StringUtils.collapseWhitespace(hit.getString("_id")));
				String name = null;
				String imageUrl = null;
				JSONObject source = null;
				try {
					source = hit.getJSONObject("_source");
				} catch (JSONException e) {}
				if (source != null) {
					try {
						name = StringUtils.trimToNull(StringUtils.collapseWhitespace(source.getString("given")));
					} catch (JSONException e) {}
					try {
						// Given and family names are joined with one space: given "Ann" and family
						// "Lee" give "Ann Lee", and family alone gives "Lee".
						String family = StringUtils.trimToNull(StringUtils.collapseWhitespace(source.getString("family")));
						if (family != null) {
							if (name == null) {
								name = "";
							}
							if (name.length() > 0) {
								name += " ";
							}
							name += family;
						}
					} catch (JSONException e) {}
					try {
						imageUrl = StringUtils.trimToNull(StringUtils.collapseWhitespace(source.getString("imageUrl")));
					} catch (JSONException e) {}
				}
				if (name != null && name.length() == 0) {
					name = null;
				}

				// A hit is kept only when it has both an id and a non-empty name.
				if (resultId != null && name != null) {
					results.add(new SearchResult(resultId, name, imageUrl));
				}
			}
		} catch (JSONException e) {
			Log.w(tag, "JSON error", e);
			throw new IOException("invalid service response");
		}
		checkInterrupted();

		String userId = null;
		if (UserSession.isLoggedIn()) {
			User user = UserSession.getCurrentUser();
			if (user != null) {
				userId = NameNormalizer.normalize(user.getName());
			}
		}

		// drop results matching a friend or the current user
		List<SearchResult> toRemove = new ArrayList<SearchResult>();
		if (userId != null) {
			for (SearchResult result : results) {
				if (userId.equalsIgnoreCase(result.getId())) {
					toRemove.add(result);
				}
			}
		}
		// For each friend, only the first result whose id matches that friend's normalized name is
		// queued for removal.
		for (User user : UserManager.getUsers(TokTvConfig.appContext, null, new UserManager.UserSelection[] {UserManager.UserSelection.FRIENDS_ANY}, null, 0)) {
			String friendId = NameNormalizer.normalize(user.getName());
			for (SearchResult result : results) {
				// Result ids are compared case-insensitively with the normalized names of friends
				// and, above, of the current user.
				if (friendId.equalsIgnoreCase(result.getId())) {
					toRemove.add(result);
					break;
				}
			}
		}
		// Removal is deferred to this loop so the lists are not changed while being iterated.
		// SearchResult keeps identity equality, so each queued object removes itself.
		for (SearchResult item : toRemove) {
			results.remove(item);
		}
		checkInterrupted();

		return results.toArray(new SearchResult[results.size()]);
	}

	/**
	 * Thread.interrupted() also clears the flag, so a single interrupt is reported once.
	 */
	private static void checkInterrupted() throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}

	/**
	 * An interrupted task ends silently, and an IOException is only logged, so the listener hears
	 * nothing in either case. The listener comes from the snapshot, so one set after the task
	 * starts is not used.
	 */
	private class SearchTask implements Runnable {
		@Override
		public void run() {
			final String query;
			final Listener listener;
			synchronized (lock) {
				query = UserSearch.this.query;
				listener = UserSearch.this.listener;
			}

			SearchResult[] results;
			try {
				results = fetchResults(query);
			} catch (InterruptedException e) {
				return;
			} catch (IOException e) {
				Log.w(tag, "user search error", e);
				return;
			}

			if (listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResults(query, results);
					}
				});
			}
		}
	}

	public static class SearchResult {
		private String id;
		private String name;
		private String imageUrl;

		public SearchResult(String id, String name, String imageUrl) {
			this.id = id;
			this.name = name;
			this.imageUrl = imageUrl;
		}

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getImageUrl() {
			return imageUrl;
		}
	}
}
