/*
 * Shows one list of server user-search results and device contacts that have a phone number,
 * narrowed by the text typed in the action-bar search field. Each edit goes through
 * filterContacts. It updates the lowercase query and its distinct terms, narrows the previous
 * server results locally, starts a server search from three characters, and restarts the contacts
 * loader, whose query has one LIKE clause per term. The loader callbacks and the search listener
 * all push the current results, cursor and query into the adapter. Adapter callbacks lead to a
 * friend-request flow for app users or an e-mail/SMS invitation for contacts.
 */
package tv.tok.ui.addfriends;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.tok.BaseActivity2;
import tv.tok.R;
import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.permission.PermissionManager;
import tv.tok.search.UserSearch;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import csl.game9h.com.utils.KeyboardHelper;
import tv.tok.util.StringUtils;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.search.SearchHashResult;

/**
 * Lets the user search users and phone contacts to add as friends or to invite.
 */
public class AddFriendsActivity extends BaseActivity2 implements LoaderManager.LoaderCallbacks<Cursor>, ContactsAdapter.Listener {

	/**
	 * Non-null only while the search field is in the action bar.
	 */
	private EditText searchEditText;
	/**
	 * Current lowercase filter text, or null when no filter is active; stale server responses are
	 * matched against it.
	 */
	private String searchQuery;
	/**
	 * Distinct terms of searchQuery. onCreateLoader turns each one into a name LIKE condition.
	 */
	private final List<String> queryTerms = new ArrayList<String>();

	private UserSearch searchEngine;
	/**
	 * Null when there are no results; a server response with no results is stored as null. After a
	 * friend request is sent, it holds the remaining results, which may be none.
	 */
	private UserSearch.SearchResult[] searchResults;
	
	/**
	 * Latest contacts cursor from the loader, or null before loading, without permission, or after
	 * a reset.
	 */
	private Cursor cursor;
	private ContactsAdapter contactsAdapter;
	
	public AddFriendsActivity() {
		super(R.layout.toktv_activity_addfriends);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!isRecreating()) {
			setTitleRes(R.string.toktv_addfriends_title);
			setHomeUpEnabled(true);

			setupActions();

			contactsAdapter = new ContactsAdapter();
			contactsAdapter.setListener(this);
			
	        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.toktv_list);
	        recyclerView.setAdapter(contactsAdapter);

	        searchEngine = new UserSearch();
	        searchEngine.setListener(new UserSearch.Listener() {
				@Override
				public void onResults(String requestQuery, UserSearch.SearchResult[] results) {
					// A response for an older query is dropped, so a slow answer cannot overwrite
					// the list for newer text.
					if (requestQuery.equals(searchQuery)) {
						searchResults = (results == null || results.length <= 0 ? null : results);
						contactsAdapter.setData(searchResults, cursor, searchQuery);
					}
				}
			});

			// Loader id 0 is the only loader; filterContacts and the permission callback restart
			// that same id.
			if (PermissionManager.isGranted(this, Manifest.permission.READ_CONTACTS)) {
				getLoaderManager().initLoader(0, null, this);
			} else {
				// Without permission, the adapter is still given data, with a null cursor, so the
				// list renders with no contacts.
				contactsAdapter.setData(searchResults, cursor, searchQuery);
				PermissionManager.requestContacts(this, new PermissionManager.PermissionCallback() {
					@Override
					public void onGranted() {
						getLoaderManager().restartLoader(0, null, AddFriendsActivity.this);
						// Once access is granted, the contacts are loaded into the list and also
						// synced with the server.
						TokTvClient.getInstance().syncContacts();
					}
					// On denial, the list simply stays without device contacts.
					@Override
					public void onDenied() {
						
					}
				});
			}
			
			// Runs only when isRecreating() is false, together with the rest of the setup above.
			TokTvAnalyticsHelper.trackScreenView(this, "Add Friends");
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Cursor cursor) {
		// All loader results go through onContactsLoaded, which stores the cursor and refreshes
		// the adapter.
		onContactsLoaded(loader, cursor);
	}
	
	@Override
	public android.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] projection = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI };
		// Keeps only contacts with a phone number and leaves out the user's own profile entry.
		String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1 AND " + ContactsContract.Data.IS_USER_PROFILE + " = 0";
		
		final int filterTermCount = queryTerms.size();
		String[] selectionArgs = null;
		
		if (filterTermCount > 0) {
			selectionArgs = new String[filterTermCount];
			
			for (int i = 0; i < filterTermCount; i++) {
				// Every term must match somewhere in the name: "ann lee" adds two clauses with
				// arguments "%ann%" and "%lee%", so "Lee Ann" matches too.
				selection += " AND " + ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
				selectionArgs[i] = "%" + queryTerms.get(i) + "%";
			}
		}
		
		String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
		
		// Sorted by display name, ascending.
		return new CursorLoader(this, ContactsContract.Contacts.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
	}

	public void onContactsLoaded(Loader<Cursor> loader, Cursor newCursor) {
		this.cursor = newCursor;
		contactsAdapter.setData(searchResults, this.cursor, searchQuery);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// The released cursor must not stay in the adapter, so the list is refreshed without
		// contacts.
		cursor = null;
		contactsAdapter.setData(searchResults, cursor, searchQuery);
	}
	
	
	/** Shows the default action bar items with the search action. */
	private void setupActions() {
		// The single search action, used both at start and by clearSearch to restore the normal
		// action bar.
		List<ActionItem> actions = new ArrayList<ActionItem>();
		actions.add(new ActionItem(R.drawable.toktv_action_search, R.string.toktv_action_search, true, new ActionCallback() {
			@Override
			public void onAction() {
				showSearchBar();
			}
		}));
		setMenuItemList(actions);
	}
	
	/** Switches the action bar to the search field. */
	@SuppressLint("InflateParams")
	private void showSearchBar() {
		EditText et;
		
		// Replaces the action bar with a search field. Every text change, including clearing it,
		// ends in filterContacts with trimmed text.
		View customView = getLayoutInflater().inflate(R.layout.toktv_view_actionbar_search, null);
		et = searchEditText = (EditText) customView.findViewById(R.id.toktv_action_search_et);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// nothing to do
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// nothing to do
			}
			@Override
			public void afterTextChanged(Editable s) {
				filterContacts(s.toString().trim());
			}
		});

		setCustomActionBarView(customView);
		// While searching, the home button leaves search mode instead of navigating up.
		setHomeActionCallback(new ActionCallback() {
			@Override
			public void onAction() {
				clearSearch();
			}
		});
		List<ActionItem> actions = new ArrayList<ActionItem>();
		actions.add(new ActionItem(R.drawable.toktv_action_clear, R.string.toktv_action_clear, true, new ActionCallback() {
			@Override
			public void onAction() {
				// Emptying the field triggers afterTextChanged with an empty string, which removes
				// the filter but keeps the search bar.
				searchEditText.setText("");
			}
		}));
		setMenuItemList(actions);

		// Posted so that focus and the keyboard are requested after the new action-bar view has
		// been attached.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				searchEditText.requestFocus();
				KeyboardHelper.showKeyboard(searchEditText);
			}
		});
	}
	
	/** Leaves the search field and clears the filter. */
	private void clearSearch() {
		// The keyboard is hidden before the reference is dropped, because the field's view is
		// needed to hide it.
		if (searchEditText != null) {
			KeyboardHelper.hideKeyboard(searchEditText);
			searchEditText = null;
		}
		
		setHomeActionCallback(null);
		setCustomActionBarView(null);
		setupActions();
		
		// Passing null resets the query and terms and reloads every contact.
		filterContacts(null);
	}
	
	
	/** Filters and reloads the contact list. */
	private void filterContacts(String filterText) {
		// An empty filter clears the query and terms; the adapter is refreshed here only when
		// server results have to go, and the loader reload refreshes it again.
		if (filterText == null || filterText.length() == 0) {
			searchQuery = null;
			queryTerms.clear();

			if (searchResults != null) {
				searchResults = null;
				contactsAdapter.setData(searchResults, cursor, searchQuery);
			}
			
			reloadContacts();
		} else {
			// Text equal to the current query ignoring case is skipped, so no new search or reload
			// starts.
			if (!filterText.equalsIgnoreCase(searchQuery)) {
				String oldSearchQuery = searchQuery;
				searchQuery = filterText.toLowerCase();
				queryTerms.clear();
				
				// Splits on single whitespace characters, and the check below drops duplicate
				// terms: "tom tom" yields just "tom".
				String[] searchTerms = searchQuery.split("\\s");
				for (String term : searchTerms) {
					term = term.toLowerCase();
					if (!queryTerms.contains(term)) {
						queryTerms.add(term);
					}
				}
				
				// Before the server answers, the previous results are narrowed locally. This is
				// possible only when there were results for an earlier query.
				if (searchResults != null && oldSearchQuery != null) {
					if (oldSearchQuery.length() > searchQuery.length()) {
						// When characters are deleted, results are kept if the new text still
						// starts the old one ("anne" to "ann"), and dropped otherwise.
						if (!oldSearchQuery.startsWith(searchQuery)) {
							searchResults = null;
							contactsAdapter.setData(searchResults, cursor, searchQuery);
						}
					} else {
						// For longer or equal-length text, such as "ann" to "anne", only results
						// whose name contains the new query are kept; if none remain,
						// searchResults becomes null.
						List<UserSearch.SearchResult> newResults = new ArrayList<UserSearch.SearchResult>();
						for (UserSearch.SearchResult testResult : searchResults) {
							if (testResult.getName() != null && testResult.getName().toLowerCase().contains(searchQuery)) {
								newResults.add(testResult);
							}
						}
						if (newResults.size() > 0) {
							searchResults = newResults.toArray(new UserSearch.SearchResult[newResults.size()]);
						} else {
							searchResults = null;
						}
						contactsAdapter.setData(searchResults, cursor, searchQuery);
					}
				}
					
				// The server is queried only from three characters on; shorter queries show only
				// local narrowing and contacts.
				if (searchQuery.length() >= 3) {
					searchEngine.search(searchQuery);
				}

				// Restarting the loader re-runs onCreateLoader with the new queryTerms.
				reloadContacts();
			}
		}
	}
	
	/** Reloads the contacts if the appropriate permission exists. */
	private void reloadContacts() {
		// Without contact permission nothing is reloaded, and the list keeps showing no contacts.
		if (PermissionManager.isGranted(this, Manifest.permission.READ_CONTACTS)) {
			getLoaderManager().restartLoader(0, null, AddFriendsActivity.this);
		}
	}

	
	/** Shows a confirmation dialog and sends a friendship request to the toktv user. */
	@Override
	public void showAddFriendDialog(final String userId, final String userTitle) {
		// On confirmation, the user is looked up by id, saved locally by the e-mail the lookup
		// returns, and then sent a friend request. A progress indicator stays up until either a
		// toast or the success path hides it.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.TokTv_Dialog));

		builder.setTitle(getString(R.string.toktv_addfriends_friendshiprequest_dialog_title));
		builder.setMessage(getString(R.string.toktv_addfriends_friendshiprequest_dialog_message, userTitle));

		builder.setPositiveButton(getString(android.R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showProgress();
						
						TokTvClient.getInstance().lookupUser(userId, new TokTvClient.LogCallback() {
							@Override
							public void onError(Object o) {
								onFailure((Exception) o);
							}
							@Override
							public void onSuccess(Object o) {
								onUserFound((SearchHashResult)o);	
							}
							
							public void onUserFound(SearchHashResult ret) {
								// A lookup result without an e-mail counts as a failure, because
								// the local user is keyed by that e-mail.
								if (StringUtils.isEmpty(ret.getEmail())) {
									onFailure(new Exception("empty/null username"));
								} else {
									User friend = UserManager.getUser(AddFriendsActivity.this, ret.getEmail());
									UserManager.saveUser(AddFriendsActivity.this, friend);
									
									TokTvClient.getInstance().sendFriendshipRequest(friend, new TokTvClient.LogCallback() {
										public void onError(Object o) {
											onFailure((Exception) o);
										}

										public void onSuccess(Object o) {
											onRequestSent((Void) o);
										}

										public void onRequestSent(Void ret) {
											hideProgress();
											Toast.makeText(AddFriendsActivity.this, R.string.toktv_addfriends_inviteuser_requestsent, Toast.LENGTH_LONG).show();
											
											// After a request is sent, that user is removed from
											// the shown server results so the same request cannot
											// be made again from the list.
											List<UserSearch.SearchResult> newResults = new ArrayList<UserSearch.SearchResult>();
											if (searchResults != null) {
												for (UserSearch.SearchResult testResult : searchResults) {
													if (!userId.equals(testResult.getId())) {
														newResults.add(testResult);
													}
												}
											}
											
											searchResults = newResults.toArray(new UserSearch.SearchResult[newResults.size()]);
											contactsAdapter.setData(searchResults, cursor, searchQuery);
										}

										public void onFailure(Exception e) {
											hideProgress();
											Toast.makeText(TokTvConfig.appContext, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
										}
									});
								}
							}
							
							// Error toasts use the application context instead of the activity.
							public void onFailure(Exception ret) {
								hideProgress();	
								Toast.makeText(TokTvConfig.appContext, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
							}
						});
					}
				});

		builder.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();
	}

	/** Shows a dialog that lets the user pick the destination for the invitation e-mail or SMS invitation. */
	@Override
	public void showInviteContactDialog(final String contactId, final String displayName) {
		// Entries list the e-mail addresses first and then the phone numbers, and the confirm
		// handler relies on that order.
		final List<String> emails = getEmailAddresses(contactId);
		final List<String> phoneNumbers = getPhoneNumbers(contactId);
		
		List<String> entries = new ArrayList<String>();
		entries.addAll(emails);
		
		// Phone numbers are offered only on devices with telephony, since they are used for SMS.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			entries.addAll(phoneNumbers);
		}
		
		if (entries.size() == 0) {
			Toast.makeText(this, R.string.toktv_addfriends_invitecontact_noemail, Toast.LENGTH_LONG).show();
		} else {
			final String[] entryStrings = entries.toArray(new String[entries.size()]);
			
			// A one-element array, so the anonymous click listener can change the choice; it
			// starts at 0 to match the preselected item.
			final int[] selectedEntry = { 0 };
			
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.TokTv_Dialog));
			builder.setTitle(getString(R.string.toktv_addfriends_invitecontact_dialog_title, displayName));
			builder.setSingleChoiceItems(entryStrings, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectedEntry[0] = which;
				}
			});
			builder.setPositiveButton(R.string.toktv_addfriends_invitecontact_dialog_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// Indexes below the e-mail count send an e-mail invite, and the rest send SMS:
					// with 2 e-mails and 1 number, indexes 0 and 1 are e-mail and 2 is SMS.
					if (selectedEntry[0] >= 0 && selectedEntry[0] < emails.size()) {
						sendEmailInvite(entryStrings[selectedEntry[0]]);
					} else if (selectedEntry[0] >= emails.size() && (selectedEntry[0] - emails.size()) < phoneNumbers.size()) {
						sendSms(entryStrings[selectedEntry[0]]);
					}
				}
			});
			builder.setNegativeButton(R.string.toktv_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setCancelable(true);
			builder.show();
		}
	}

	/** Adds a new invite entry for the e-mail address, or falls back to sending an invitation e-mail. */
	@Override
	public void sendEmailInvite(final String email) {
	    // First tries to register the invitation on the server; if that fails, the user's mail app
	    // is opened with an invitation mail instead.
	    showProgress();
	    
		TokTvClient.getInstance().addEmailInvite(email, new TokTvClient.LogCallback() {
			public void onError(Object o) {
				onFailure((Exception) o);
			}

			public void onSuccess(Object o) {
				onInviteAdded((Void) o);
			}

			public void onInviteAdded(Void ret) {
				hideProgress();
				Toast.makeText(AddFriendsActivity.this, R.string.toktv_addfriends_emailadded, Toast.LENGTH_LONG).show();
			}

			// The mail subject and body are built from the app name and the download URL.
			public void onFailure(Exception e) {
				hideProgress();
				
				String text = getString(R.string.toktv_invite_mail_subject, getString(R.string.toktv_app_name));
				String appName = getString(R.string.toktv_app_name);
				String domain = getString(R.string.toktv_app_download_url);
				
				String message = getString(R.string.toktv_invite_mail_body, appName, domain);
				
				sendMail(new String[] { email }, text, message);
			}
		});
	}

	/** Sends an e-mail message using an Intent. */
	private void sendMail(String[] addresses, String subject, String message) {
		// Builds a mailto URI with each address in angle brackets, separated by commas: {"a@x",
		// "b@y"} gives "mailto:<a@x>,<b@y>"; null addresses give "mailto:".
		StringBuilder addressUri = new StringBuilder();
		addressUri.append("mailto:");
		
		if (addresses != null) {
			for (int i = 0; i < addresses.length; i++) {
				if (i > 0) {
					addressUri.append(',');
				}
				addressUri.append('<');
				addressUri.append(addresses[i]);
				addressUri.append('>');
			}
		}
		
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(addressUri.toString()));
		
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		
		if (message != null) {
			intent.putExtra(Intent.EXTRA_TEXT, message);
		}
		
		// Lets the mail app open as a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Nothing happens when no app can handle the intent, and the user gets no message.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	/** Opens the SMS app with an invitation text for app download. */
	private void sendSms(String phoneNumber) {
		// Opens a messaging app addressed to the number with a prefilled invitation text; as with
		// mail, nothing happens when no app resolves the intent.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
		sendIntent.putExtra("sms_body", getString(R.string.toktv_invite_sms_text, getString(R.string.toktv_app_name), getString(R.string.toktv_app_download_url)));
		
		if (sendIntent.resolveActivity(getPackageManager()) != null) {
			startActivity(sendIntent);
		}
	}
	
	/** Returns the phone numbers of a contact; the list is empty if no phone numbers were found. */
	private List<String> getPhoneNumbers(String contactId) {
		List<String> phoneNumbers = new ArrayList<String>();
		
		Cursor cursor;
		
		// Column 1 is the normalized number on Jelly Bean and later, and the raw number before
		// that; the loop reads it by that index.
		String[] PROJECTION = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN ? new String[] {ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} : new String[] {ContactsContract.Contacts._ID, ContactsContract.CommonDataKinds.Phone.NUMBER};
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        String[] selectionArgs = {contactId};
        
        // Phone rows belonging to the given contact id.
        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
        
        if (cursor != null) {
	        try {
	        	while (cursor.moveToNext()) {
	        		// Rows where that column is null are skipped, for example a missing normalized
	        		// number.
	        		String rawNumber = cursor.getString(1);
	        		if (rawNumber != null) {
	        			rawNumber = rawNumber.trim().toUpperCase();
	        			String number;
	        			// From Lollipop on, numbers are formatted for the device's default
	        			// country.
	        			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
	        				number = PhoneNumberUtils.formatNumber(rawNumber, Locale.getDefault().getCountry());
	        			} else {
	        				number = PhoneNumberUtils.formatNumber(rawNumber);
	        			}
	        			
	        			// Duplicates are removed by their formatted form, so two stored spellings
	        			// of one number appear once.
	        			if (!phoneNumbers.contains(number)) {
	        				phoneNumbers.add(number);
	        			}
	    			}
	        	}
	        } finally {
	        	// The cursor is closed even if reading fails; a null cursor just yields an empty
	        	// list.
	        	cursor.close();
	        }
        }
        
		return phoneNumbers;
	}
	
	/** Returns the e-mail addresses of a contact; the list is empty if no e-mail addresses were found. */
	private List<String> getEmailAddresses(String contactId) {
		// Collects the contact's e-mail addresses, trimmed and lowercased.
		List<String> emails = new ArrayList<String>();
		
		Cursor cursor;
		
	    String[] PROJECTION = new String[] {
				ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.DATA };

        String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
        String[] selectionArgs = {contactId};
        
        // E-mail rows belonging to the given contact id; column 1 holds the address.
        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, selection, selectionArgs, null);

        if (cursor != null) {
	        try {
	        	while (cursor.moveToNext()) {
	        		String email = cursor.getString(1);
	        		if (email != null) {
	        			email = email.trim().toLowerCase(Locale.ROOT);
	        			if (!emails.contains(email)) {
	        				emails.add(email);
	        			}
	    			}
	        	}
	        } finally {
	        	cursor.close();
	        }
        }
        
		return emails;
	}

}
