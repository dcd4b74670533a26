package tv.tok;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.tok.account.LoginRequest;
import tv.tok.account.UserSession;
import tv.tok.ads.AdsManager;
import tv.tok.conference.ConferenceManager;
import tv.tok.j.TaskQueue;
import tv.tok.crash.CrashReporter;
import tv.tok.friends.FriendRequestManager;
import tv.tok.permission.PermissionManager;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.util.ActivityLauncher;
import tv.tok.util.StringUtils;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.accesstoken.AccessTokenLoginResult;
import tv.tok.xmpp.facebook.FacebookLoginResult;
import tv.tok.xmpp.registrationemail.EmailRegistrationResult;
import tv.tok.xmpp.registrationemail.RegistrationEmailException;

/**
 * This class manages the logins via facebook, email and access token.
 */
public class SocialLoginManager {
	private static final String TAG = TokTvConfig.logTag + ".TokTvEngine";

	@SuppressLint("StaticFieldLeak") // only holds the activity reference while attached
	private static final SocialLoginManager instance = new SocialLoginManager();

	/**
	 * Bound to the main looper, so retries and deferred logins always run on the main thread, even
	 * when started from a callback on another thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private Intent pendingIntent = null;
	private Activity activity = null;

	private final List<LoginListener> listeners = new ArrayList<>();
	private final List<String> inProgressTokens = new ArrayList<>();

	private boolean loginInProgress = false;

	private final ConferenceManager.ConferenceListener conferenceListener = new CallRejoinHandler();
	private final FriendRequestManager.FriendRequestListener friendRequestListener = new FriendRequestHandler();
	private final TaskQueue.Task connectionListener = new ErrorDialogHandler();

	public static SocialLoginManager getInstance() {
		return instance;
	}

	/**
	 * The instance is a singleton, so this match listener is installed once for the life of the
	 * process.
	 */
	private SocialLoginManager() {
		MicManager.getInstance().setMatchListener(new MicManager.MatchListener() {
			@Override
			public void onMatchFound(String matchId) {
				AdsManager.getInstance().requestAd(TokTvConfig.webBaseUrl, matchId);
			}
		});
	}

	public void addListener(LoginListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(LoginListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Initialize the parent activity and the pending intent.
	 *
	 * @param activity the parent activity
	 * @param newStart true to keep the activity's intent as pending intent
	 */
	public void attach(Activity activity, boolean newStart) {
		CrashReporter.init(activity);

		// Only a new start replaces the pending intent. A re-attach keeps the intent captured
		// earlier.
		if (newStart) {
			pendingIntent = activity.getIntent();
		}

		// Registration with the client and the managers happens only when the activity changes.
		// Calling attach again with the same activity therefore does not add duplicate listeners,
		// while CrashReporter.init and the pending intent still run on every call.
		if (this.activity != activity) {
			this.activity = activity;

			// attach to the client
			TokTvClient.getInstance().attach(activity);

			// register listener
			ConferenceManager.registerListener(this.activity, conferenceListener);
			FriendRequestManager.register(this.activity, friendRequestListener);

			TaskQueue.addListener(connectionListener);

			MicManager.getInstance().activate();
		}
	}

	/**
	 * Detach the parent activity.
	 */
	public void detach(Activity activity) {
		// A detach from an activity that is no longer the attached one is ignored. This way a late
		// detach from an old activity cannot unregister the listeners of its replacement.
		if (this.activity == activity) {
			TaskQueue.removeListener(connectionListener);

			ConferenceManager.unregisterListener(conferenceListener);
			FriendRequestManager.unregister(friendRequestListener);

			TokTvClient.getInstance().detach(activity);

			// After this the dialog handlers below have no activity to build on until the next
			// attach.
			this.activity = null;

			MicManager.getInstance().deactivate();
		}
	}

	/**
	 * Returns the pending intent.
	 *
	 * @return the pending intent
	 */
	public Intent getPendingIntent() {
		return pendingIntent;
	}

	/**
	 * Returns the attached activity.
	 *
	 * @return the attached activity
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Executes a runnable in the main thread.
	 *
	 * @param runnable the runnable to execute in main thread
	 */
	private void runOnMainThread(Runnable runnable) {
		// On the main thread the runnable runs inline, before this method returns. From any other
		// thread it is queued and runs later.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * Returns true if login is in progress, false otherwise.
	 *
	 * @return true if login is in progress, false otherwise.
	 */
	public boolean isLoginInProgress() {
		return loginInProgress;
	}

	/**
	 * Link facebook token to account.
	 *
	 * @param token the facebook token
	 */
	private void linkFacebookToken(String token) {
		if (UserSession.isLoggedIn()) {
			String currentToken = TokTvConfig.getUserPreferences(TokTvConfig.appContext).
					getString("fb.token", null);

			// Links only when no token is stored yet or the stored one differs, which avoids a
			// server call for a token already linked. A failed link is only logged and is not
			// retried.
			if ((currentToken == null) || !currentToken.equals(token)) {
				TokTvClient.getInstance().linkFacebookAccount(token, new TokTvClient.LogCallback<Void, Exception>() {
					@Override
					public void onSuccess(Void success) {
						// do nothing
					}

					@Override
					public void onFailure(Exception error) {
						Log.e(TAG, "facebook link failed", error);
					}
				});
			}
		}
	}

	/**
	 * Register user to tok using facebook token.
	 *
	 * @param token      the facebook token
	 * @param runOnOK    the runnable to execute if expected result
	 * @param runOnError the runnable to execute if error
	 * @param attempt    the number of attempts
	 */
	private void registerWithFacebook(final String token, final Runnable runOnOK, final Runnable runOnError, final int attempt) {
		TokTvClient.getInstance().loginWithFacebook(token, null, new TokTvClient.LogCallback<FacebookLoginResult, Exception>() {
			@Override
			public void onSuccess(FacebookLoginResult fbReply) {
				// A failure after the server replies, such as a user lookup or an exception thrown
				// by login, goes straight to runOnError and is never retried.
				try {
					// get the user
					User user = UserManager.getUser(TokTvConfig.appContext, fbReply.getId());
					String logToken = fbReply.getToken();

					TokTvAnalyticsHelper.trackEvent(TokTvConfig.appContext, "User", "Authentication", "Facebook", 1L);

					UserSession.login(TokTvConfig.appContext, new LoginRequest(user.getId(), logToken, "facebook", true, false), new UserSession.AccountCallback() {
						@Override
						public void onSuccess() {
							if (runOnOK != null) {
								runOnOK.run();
							}
						}

						@Override
						public void onFailure(Exception error) {
							if (runOnError != null) {
								runOnError.run();
							}
						}

						@Override
						public void onFailure() {
							if (runOnError != null) {
								runOnError.run();
							}
						}
					});
				} catch (Exception error) {
					Log.e(TAG, "unable to handle success facebook registration response", error);

					if (runOnError != null) {
						runOnError.run();
					}
				}
			}

			@Override
			public void onFailure(Exception error) {
				// Retries with a linear backoff of attempt seconds: 1 s after the first failure, 9
				// s after the ninth. That gives at most 10 calls and about 45 s of waiting before
				// runOnError.
				if (attempt < 10) {
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							registerWithFacebook(token, runOnOK, runOnError, attempt + 1);
						}
					}, attempt * 1000);
				} else {
					if (runOnError != null) {
						runOnError.run();
					}
				}
			}
		});
	}

	/**
	 * Register user to tok using email address.
	 *
	 * @param email      the email address
	 * @param password   the password
	 * @param name       the name
	 * @param runOnOK    the runnable to execute if expected result
	 * @param runOnError the runnable to execute if error
	 * @param attempt    the number of attempts
	 */
	private void registerWithEmail(final String email, final String password, final String name,
	                               final Runnable runOnOK, final Runnable runOnError, final int attempt) {
		TokTvClient.getInstance().registerWithEmail(email, password, name, new TokTvClient.LogCallback<EmailRegistrationResult, RegistrationEmailException>() {
			@Override
			public void onSuccess(EmailRegistrationResult emailReply) {
				try {
					// get the user
					User user = UserManager.getUser(TokTvConfig.appContext, emailReply.getId());
					String token = emailReply.getToken();

					TokTvAnalyticsHelper.trackEvent(TokTvConfig.appContext, "User", "Registration", "Email", 1L);

					LoginRequest request = new LoginRequest(user.getId(), token, "email", true, true);
					UserSession.login(TokTvConfig.appContext, request, new UserSession.AccountCallback() {
						@Override
						public void onSuccess() {
							if (runOnOK != null) {
								runOnOK.run();
							}
						}

						@Override
						public void onFailure(Exception error) {
							if (runOnError != null) {
								runOnError.run();
							}
						}

						@Override
						public void onFailure() {
							if (runOnError != null) {
								runOnError.run();
							}
						}
					});
				} catch (Exception error) {
					Log.e(TAG, "unable to handle success email registration response", error);

					if (runOnError != null) {
						runOnError.run();
					}
				}
			}

			@Override
			public void onFailure(RegistrationEmailException error) {
				// A conflict means the address is already registered. Retrying cannot succeed, so
				// it fails at once and is tracked with value 0 instead of 1.
				if (error.isConflict()) {
					// send analytics
					TokTvAnalyticsHelper.trackEvent(TokTvConfig.appContext, "User", "Registration", "Email", 0L);

					if (runOnError != null) {
						runOnError.run();
					}
				} else if (attempt < 10) {
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							registerWithEmail(email, password, name, runOnOK, runOnError, attempt + 1);
						}
					}, attempt * 1000);
				} else {
					if (runOnError != null) {
						runOnError.run();
					}
				}
			}
		});
	}

	/**
	 * Register user to tok using access token.
	 *
	 * @param accessToken the access token
	 * @param runOnOK     the runnable to execute if expected result
	 * @param runOnError  the runnable to execute if error
	 * @param attempt     the number of attempts
	 */
	private void registerWithAccessToken(final String accessToken, final Runnable runOnOK,
	                                     final Runnable runOnError, final int attempt) {
		TokTvClient.getInstance().loginWithAccessToken(accessToken, new TokTvClient.LogCallback<AccessTokenLoginResult, Exception>() {
			@Override
			public void onSuccess(AccessTokenLoginResult result) {
				try {
					// get the user
					User user = UserManager.getUser(TokTvConfig.appContext, result.getId());
					String logToken = result.getToken();

					TokTvAnalyticsHelper.trackEvent(TokTvConfig.appContext, "User", "Authentication", "AccessToken", 1L);

					UserSession.login(TokTvConfig.appContext, new LoginRequest(user.getId(), logToken,
							"access_token", true, false), new UserSession.AccountCallback() {
						@Override
						public void onSuccess() {
							if (runOnOK != null) {
								runOnOK.run();
							}
						}

						@Override
						public void onFailure(Exception error) {
							if (runOnError != null) {
								runOnError.run();
							}
						}

						@Override
						public void onFailure() {
							if (runOnError != null) {
								runOnError.run();
							}
						}
					});
				} catch (Exception error) {
					Log.e(TAG, "unable to handle success access token registration response", error);

					if (runOnError != null) {
						runOnError.run();
					}
				}
			}

			@Override
			public void onFailure(Exception error) {
				// Same backoff as the other registrations: attempt seconds between calls, at most
				// 10 calls in total.
				if (attempt < 10) {
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							registerWithAccessToken(accessToken, runOnOK, runOnError, attempt + 1);
						}
					}, attempt * 1000);
				} else {
					if (runOnError != null) {
						runOnError.run();
					}
				}
			}
		});
	}

	/**
	 * Runs at most one login at a time. inProgressTokens is keyed by grant type, so a second call
	 * with a grant type already queued or running is dropped, not queued. A call that arrives
	 * while another login is running is retried every 5000 ms until the running login ends. An
	 * unknown grant type is dropped.
	 */
	synchronized void startLogin(final String grantType, final String grantValue,
	                             final String password, final String name) {
		if (!inProgressTokens.contains(grantType)) {
			inProgressTokens.add(grantType);

			// The grant type was added just above, so it must be removed before re-posting.
			// Otherwise the delayed call would find it in the list and be silently skipped.
			if (loginInProgress) {
				// free the grant type so that the delayed retry is not skipped
				inProgressTokens.remove(grantType);

				// try again later while another login is in progress
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startLogin(grantType, grantValue, password, name);
					}
				}, 5000L);
			} else {
				boolean alreadyHasAccount = UserSession.isLoggedIn();

				// facebook request
				if ("facebook".equals(grantType)) {
					// With an existing session, a facebook grant only links the token to the
					// current account. No login starts and listeners are not notified.
					if (alreadyHasAccount) {
						// remove token
						inProgressTokens.remove(grantType);

						linkFacebookToken(grantValue);
					} else {
						loginInProgress = true;

						// notify listeners
						notifyStart();

						// Attempts start at 1. Every exit of the chain, success or final failure,
						// runs exactly one of these runnables, which frees the grant type and
						// clears loginInProgress.
						registerWithFacebook(grantValue, new Runnable() {
							@Override
							public void run() {
								synchronized (SocialLoginManager.this) {
									// remove token
									inProgressTokens.remove(grantType);

									loginInProgress = false;
								}

								// notify listeners
								notifySuccess();
							}
						}, new Runnable() {
							@Override
							public void run() {
								synchronized (SocialLoginManager.this) {
									// remove token
									inProgressTokens.remove(grantType);

									loginInProgress = false;
								}

								// notify listeners
								notifyFailure();
							}
						}, 1);
					}
				} else if ("email".equals(grantType)) {
					// An email grant is dropped without notifying listeners when a session already
					// exists or the address fails validation.
					if (alreadyHasAccount || !StringUtils.isValidEmail(grantValue)) {
						// remove token
						inProgressTokens.remove(grantType);
					} else {
						loginInProgress = true;

						// notify listeners
						notifyStart();

						registerWithEmail(grantValue, password, name, new Runnable() {
							@Override
							public void run() {
								synchronized (SocialLoginManager.this) {
									// remove token
									inProgressTokens.remove(grantType);

									loginInProgress = false;
								}

								// notify listeners
								notifySuccess();
							}
						}, new Runnable() {
							@Override
							public void run() {
								synchronized (SocialLoginManager.this) {
									// remove token
									inProgressTokens.remove(grantType);

									loginInProgress = false;
								}

								// notify listeners
								notifyFailure();
							}
						}, 1);
					}
				} else if ("access_token".equals(grantType)) {
					if (alreadyHasAccount) {
						// remove token
						inProgressTokens.remove(grantType);
					} else {
						loginInProgress = true;

						// notify listeners
						notifyStart();

						registerWithAccessToken(grantValue, new Runnable() {
							@Override
							public void run() {
								synchronized (SocialLoginManager.this) {
									// remove token
									inProgressTokens.remove(grantType);

									loginInProgress = false;
								}

								// notify listeners
								notifySuccess();
							}
						}, new Runnable() {
							@Override
							public void run() {
								synchronized (SocialLoginManager.this) {
									// remove token
									inProgressTokens.remove(grantType);

									loginInProgress = false;
								}

								// notify listeners
								notifyFailure();
							}
						}, 1);
					}
				} else {
					// remove token
					inProgressTokens.remove(grantType);
				}
			}
		}
	}

	synchronized void onTokenRevoked(@NonNull String token) {
		// clear the login request holding this token
		LoginRequest request = UserSession.getLoginRequest();

		// Clears the stored login request only when it still carries the revoked token. A request
		// that has since been replaced by a newer token is kept.
		if ((request != null) && token.equals(request.getToken())) {
			UserSession.setLoginRequest(TokTvConfig.appContext, null);
		}
	}

	/**
	 * Notifies all listeners that the login procedure is starting.
	 */
	private void notifyStart() {
		// The lock covers only the loop that hands out runnables. A runnable posted from a
		// background thread still reaches its listener even if that listener is removed before it
		// runs.
		synchronized (listeners) {
			for (final LoginListener listener : new ArrayList<>(listeners)) {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.onStart();
					}
				});
			}
		}
	}

	/**
	 * Notifies all listeners that the login procedure succeeded.
	 */
	private void notifySuccess() {
		synchronized (listeners) {
			for (final LoginListener listener : new ArrayList<>(listeners)) {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess();
					}
				});
			}
		}
	}

	/**
	 * Notifies all listeners that the login procedure failed.
	 */
	private void notifyFailure() {
		synchronized (listeners) {
			for (final LoginListener listener : new ArrayList<>(listeners)) {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.onFailure();
					}
				});
			}
		}
	}

	/**
	 * This class serves as base for login listeners.
	 */
	public abstract static class LoginListener {
		/**
		 * Called when the login procedure starts.
		 */
		public void onStart() {
		}

		/**
		 * Called on login success.
		 */
		public void onSuccess() {
		}

		/**
		 * Called on login failure.
		 */
		public void onFailure() {
		}
	}

	/**
	 * Every dialog here is built from the currently attached activity, so these callbacks rely on
	 * attach having been called.
	 */
	private class ErrorDialogHandler implements TaskQueue.Task {
		@Override
		public void load(final TaskCallback callback) {
			// create dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.TokTv_Dialog));

			builder.setTitle(R.string.toktv_login_alert_login_failure_title);
			builder.setMessage(R.string.toktv_login_alert_login_failure_msg);

			builder.setPositiveButton(R.string.toktv_close, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					callback.onComplete();
				}
			});

			// Since the dialog cannot be cancelled, callback.onComplete is reached only through
			// the close button.
			builder.setCancelable(false);

			// show
			builder.show();

		}

		@Override
		public void clear(final TaskCallback callback) {
			// create dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.TokTv_Dialog));

			builder.setTitle(R.string.toktv_dialog_disconnection_title);
			builder.setMessage(R.string.toktv_dialog_disconnection_msg);

			builder.setPositiveButton(R.string.toktv_close, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					callback.onComplete();
				}
			});

			// Since the dialog cannot be cancelled, callback.onComplete is reached only through
			// the close button.
			builder.setCancelable(false);

			// show
			builder.show();

		}

		@Override
		public void loadUrl(String url, final TaskCallback callback) {
			Intent intent = new Intent(activity, TokTvMessageActivity.class);

			intent.putExtra("type", "inline");
			intent.putExtra("message", url);
			// Needed when the context given to the launcher is not an activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ActivityLauncher.startWithOrientation(activity, intent);

			// Completes as soon as the message screen is launched, not when the user closes it.
			callback.onComplete();
		}
	}

	private class FriendRequestHandler implements FriendRequestManager.FriendRequestListener {
		/**
		 * Show the friend request dialog.
		 *
		 * @param user     the user sending the request
		 * @param callback the callback
		 */
		@Override
		public void showFriendRequest(User user, final FriendRequestCallback callback) {
			// create dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.TokTv_Dialog));

			builder.setTitle(R.string.toktv_dialog_friend_request_title);
			builder.setMessage(String.format(TokTvConfig.appContext.getString(R.string.toktv_dialog_friend_request_msg), user.getDisplayName()));

			builder.setPositiveButton(R.string.toktv_accept, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					callback.accept();
				}
			});

			builder.setNegativeButton(R.string.toktv_reject, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					callback.reject();
				}
			});

			// Since the dialog cannot be cancelled, the user must choose accept or reject, so
			// exactly one of the callbacks runs.
			builder.setCancelable(false);

			builder.show();
		}
	}

	private class CallRejoinHandler implements ConferenceManager.ConferenceListener {
		/**
		 * Show the call request dialog.
		 *
		 * @param user     the user sending the request
		 * @param callback the callback called when user decides
		 */
		@Override
		public void showCallRequest(User user, final RejoinCallback callback) {
			// make variables final
			final Activity activity = SocialLoginManager.this.activity;
			// The activity is copied into a final local before the dialog opens. The permission
			// request and the toast then use the activity shown at that time, even if a different
			// one is attached before the user answers.
			final String message = String.format(TokTvConfig.appContext.getString(R.string.toktv_dialog_call_rejoin_message), user.getDisplayName());

			// create dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SocialLoginManager.this.activity, R.style.TokTv_Dialog));

			builder.setTitle(R.string.toktv_dialog_call_request_title);
			builder.setMessage(message);

			builder.setPositiveButton(R.string.toktv_accept, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// start with request to get permission
					PermissionManager.requestMicrophone(activity, new PermissionManager.PermissionCallback() {
						@Override
						public void onGranted() {
							// Accepting the call needs microphone permission. If it is denied, the
							// call is rejected and the user is told why.
							callback.accept();
						}

						@Override
						public void onDenied() {
							callback.reject();

							Toast.makeText(activity, R.string.toktv_permission_recordaudio_missing, Toast.LENGTH_LONG).show();
						}
					});
				}
			});

			builder.setNegativeButton(R.string.toktv_reject, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					callback.reject();
				}
			});

			// Since the dialog cannot be cancelled, the user must answer, so the rejoin callback
			// always gets accept or reject.
			builder.setCancelable(false);

			builder.show();
		}

		/**
		 * Show the rejoin call dialog.
		 *
		 * @param callback the callback called when user decides
		 */
		@Override
		public void showRejoinRequest(final RejoinCallback callback) {
			// make variables final
			final Activity activity = SocialLoginManager.this.activity;

			// create dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SocialLoginManager.this.activity, R.style.TokTv_Dialog));

			builder.setTitle(R.string.toktv_dialog_call_request_rejoin_title);
			builder.setMessage(R.string.toktv_dialog_call_request_rejoin);

			builder.setPositiveButton(R.string.toktv_accept, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// start with request to get permission
					PermissionManager.requestMicrophone(activity, new PermissionManager.PermissionCallback() {
						@Override
						public void onGranted() {
							callback.accept();
						}

						@Override
						public void onDenied() {
							callback.reject();

							Toast.makeText(activity, R.string.toktv_permission_recordaudio_missing, Toast.LENGTH_LONG).show();
						}
					});
				}
			});

			builder.setNegativeButton(R.string.toktv_reject, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					callback.reject();
				}
			});

			// Since the dialog cannot be cancelled, the user must answer, so the rejoin callback
			// always gets accept or reject.
			builder.setCancelable(false);

			builder.show();
		}
	}
}
