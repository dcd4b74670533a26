/*
 * Shows one group chat, chosen by the "chatId" intent extra: its subject, member count and member
 * list, plus a menu whose actions depend on the chat and on the current user's role. onStart loads
 * the Chat, fills in the subject and rebuilds the menu, starts member loader 0 (whose results feed
 * the count and MemberListAdapter), and registers for ChatManager2 events on that chat until
 * onStop. The clear-history, delete and leave actions go through a confirm dialog, then show
 * progress and call an asynchronous ChatManager2 operation whose callback hides progress and
 * tracks analytics. Adding a member launches GroupChatAddFriendActivity with request code 10; the
 * returned "userId" is resolved to a User, checked against current members and confirmed before
 * addMember.
 */
package tv.tok.ui.chatmanagement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.tok.BaseActivity2;
import tv.tok.BaseActivity2.ActionItem;
import tv.tok.R;
import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.account.UserSession;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.GroupChatMember;
import tv.tok.util.ActivityLauncher;
import csl.game9h.com.utils.KeyboardHelper;
import tv.tok.util.StringUtils;
import tv.tok.user.InvalidJidException;
import tv.tok.user.User;
import tv.tok.user.UserManager;

public class GroupChatOptionsActivity extends ChatManagementActivity implements LoaderManager.LoaderCallbacks<Cursor>, ChatManager2.ChatEventListener {
    /**
     * Defaults to -1 when the extra is missing, which makes onCreate log, toast and finish.
     */
    private int chatId;
    /**
     * Set by loadChat in onStart; the action methods test it for null because onCreate runs before
     * it is loaded.
     */
    private Chat chat;
    private TextView subjectView;
    private TextView countView;
    private MemberListAdapter memberAdapter;

    public GroupChatOptionsActivity() {
        super(R.layout.toktv_activity_groupchat_options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isRecreating() && !isFinishing()) {
            chatId = getIntent().getIntExtra("chatId", -1);
            if (chatId < 0) {
                Log.e(TokTvConfig.appLabel, "ChatActivity launched without chatId parameter");
                Toast.makeText(this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
                finish();
            } else {
                setTitleRes(R.string.toktv_action_groupoptions);
                setHomeUpEnabled(true);
                setupActions();

                memberAdapter = new MemberListAdapter();
                ((RecyclerView)findViewById(R.id.toktv_list)).setAdapter(memberAdapter);

                subjectView = (TextView)findViewById(R.id.toktv_subject);
                countView = (TextView)findViewById(R.id.toktv_count_members);

                TokTvAnalyticsHelper.trackScreenView(this, "Chat Details");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!isRecreating()) {
            // Runs on every start, so the subject and menu are re-read each time the screen
            // becomes visible again, for example after the friend picker returns.
            loadChat();
            getSupportLoaderManager().initLoader(0, null, this);
            // Listener is keyed by chatId; onStop removes it with the same id so registrations
            // stay paired.
            ChatManager2.addEventListener(chatId, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (!isRecreating()) {
            ChatManager2.removeEventListener(chatId, this);
        }
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return ChatManager2.createMembersLoader(this, chatId);
    }

    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        updateMembers(cursorLoader, cursor);
    }

    public void updateMembers(Loader<Cursor> loader, Cursor cursor) {
        // A count of 1 uses the singular string; any other count, e.g. 0 or 3, is formatted into
        // the plural string.
        int count = cursor.getCount();
        if (count == 1) {
            countView.setText(R.string.toktv_groupchat_onemember);
        } else {
            countView.setText(getString(R.string.toktv_groupchat_moremembers, count));
        }
        memberAdapter.setCursor(cursor);
    }

    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        memberAdapter.setCursor(null);
    }

    /**
     * Finishes if the chat cannot be found or is not of GROUP type. setupActions is called again
     * here because the call in onCreate ran while chat was still null and built nothing.
     */
    public void loadChat() {
        chat = ChatManager2.getChat(this, chatId);
        if (chat != null && Chat.Type.GROUP.equals(chat.getType())) {
            subjectView.setText(StringUtils.nullToEmpty(chat.getSubject()));
            setupActions();
        } else {
            Log.e(TokTvConfig.appLabel, "ChatActivity launched with invalid chatId parameter (" + chatId + ")");
            finish();
        }
    }

    /**
     * Builds the menu from the chat and the user's role. A private chat gets only delete. A
     * non-private chat with a known user gets clear history and leave for every member, and an
     * admin also gets add friend and change subject ahead of them. If the base-class currentUser
     * is null, an empty list clears the menu. Example: a non-admin in a non-private group sees
     * clear history then leave.
     */
    private void setupActions() {
        if (chat != null) {
            List<ActionItem> actions = new ArrayList<ActionItem>();
            if (!chat.isPrivate()) {
                User currentUser = this.currentUser;
                if (currentUser != null) {
                    // Role is looked up from the stored member list for this chat; a user missing
                    // from it is treated like a non-admin.
                    GroupChatMember member = ChatManager2.findMember(this, chatId, currentUser);
                    if (member != null && GroupChatMember.Role.ADMIN.equals(member.getRole())) {
                        actions.add(new ActionItem(R.drawable.toktv_action_addfriend, R.string.toktv_action_addfriendtogroupchat, true, new BaseActivity2.ActionCallback() {
                            public void onAction() {
                                openAddFriend();
                            }
                        }));
                        actions.add(new ActionItem(0, R.string.toktv_action_changegroupsubject, false, new BaseActivity2.ActionCallback() {
                            public void onAction() {
                                changeSubject();
                            }
                        }));
                    }
                    actions.add(new ActionItem(0, R.string.toktv_action_clearhistory, false, new BaseActivity2.ActionCallback() {
                        public void onAction() {
                            confirmClearHistory();
                        }
                    }));
                    actions.add(new ActionItem(0, R.string.toktv_action_leavegroupchat, false, new BaseActivity2.ActionCallback() {
                        public void onAction() {
                            confirmLeave();
                        }
                    }));
                }
            } else {
                actions.add(new ActionItem(0, R.string.toktv_action_delete, false, new BaseActivity2.ActionCallback() {
                    public void onAction() {
                        confirmDelete();
                    }
                }));
            }

            setMenuItemList(actions);
        }
    }

    @SuppressLint("InflateParams")
    private void changeSubject() {
        if (chat != null) {
            String subject = StringUtils.nullToEmpty(chat.getSubject());
            View root = getLayoutInflater().inflate(R.layout.toktv_activity_groupchat_options__groupsubject, null);
            final EditText subjectEdit = (EditText)root.findViewById(R.id.toktv_subject);
            InputFilter[] filters = new InputFilter[1];
            // Caps the new subject at 75 characters as the user types.
            filters[0] = new InputFilter.LengthFilter(75);
            subjectEdit.getLayoutParams();
            subjectEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            subjectEdit.setFilters(filters);
            subjectEdit.setText(subject);
            // Selects the whole current subject so typing replaces it.
            subjectEdit.setSelection(0, subject.length());
            AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.TokTv_Dialog));
            b.setTitle(R.string.toktv_action_changegroupsubject);
            b.setView(root);
            b.setNegativeButton(R.string.toktv_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int which) {
                    dlg.dismiss();
                }
            });
            b.setPositiveButton(R.string.toktv_action_changegroupsubject, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int which) {
                    dlg.dismiss();
                    String newSubject = subjectEdit.getText().toString().trim();
                    // An empty or whitespace-only subject is dropped silently without any call.
                    if (newSubject.length() > 0) {
                        saveSubject(newSubject);
                    }
                }
            });
            b.setCancelable(true);
            b.show();
            // Requested after show() so the field is on screen when the keyboard opens.
            KeyboardHelper.showKeyboard(subjectEdit);
        }
    }

    private void saveSubject(final String subject) {
        if (chat != null) {
            // The trimmed text is compared with the stored subject; an unchanged subject skips the
            // progress indicator and the network call.
            if (!subject.equals(chat.getSubject())) {
                showProgress();
                ChatManager2.updateSubject(this, chat, subject, new ChatManager2.ChatResultCallback<Void>() {
                    public void onSuccess(Void value) {
                        // Only the header view is updated here.
                        subjectView.setText(subject);
                        hideProgress();
                        // The final analytics value is 1 on success and 0 on failure, the same
                        // convention addFriend uses.
                        TokTvAnalyticsHelper.trackEvent(GroupChatOptionsActivity.this, "Social", "Chat", "New Subject", 1l);
                    }

                    public void onFailure(Exception exception) {
                        hideProgress();
                        Toast.makeText(GroupChatOptionsActivity.this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
                        TokTvAnalyticsHelper.trackEvent(GroupChatOptionsActivity.this, "Social", "Chat", "New Subject", 0l);
                    }
                });
            }
        }
    }

    private void confirmClearHistory() {
        AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.TokTv_Dialog));
        b.setTitle(R.string.toktv_action_clearhistory);
        b.setMessage(R.string.toktv_clearchat_confirm);
        b.setNegativeButton(R.string.toktv_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        });
        b.setPositiveButton(R.string.toktv_action_clearhistory, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
                clearHistory();
            }
        });
        b.setCancelable(true);
        b.show();
    }

    private void clearHistory() {
        showProgress();
        ChatManager2.clearChatHistory(this, chat, new ChatManager2.ChatResultCallback<Void>() {

            public void onSuccess(Void value) {
                hideProgress();
                // The screen closes once history is cleared.
                finish();
                TokTvAnalyticsHelper.trackEvent(GroupChatOptionsActivity.this, "Social", "Chat", "Clear");
            }

            public void onFailure(Exception exception) {
                Log.e(TokTvConfig.appLabel, "unexpected error while deleting history for chat " + chat.getId(), exception);
                hideProgress();
                Toast.makeText(GroupChatOptionsActivity.this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void confirmDelete() {
        AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.TokTv_Dialog));
        b.setTitle(R.string.toktv_action_delete);
        b.setMessage(R.string.toktv_deletechat_confirm);
        b.setNegativeButton(R.string.toktv_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        });
        b.setPositiveButton(R.string.toktv_action_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
                deleteChat();
            }
        });
        b.setCancelable(true);
        b.show();
    }

    private void deleteChat() {
        showProgress();
        ChatManager2.deleteChat(this, chat, new ChatManager2.ChatResultCallback<Void>() {

            public void onSuccess(Void value) {
                hideProgress();
                TokTvAnalyticsHelper.trackEvent(GroupChatOptionsActivity.this, "Social", "Chat", "Delete");
            }

            public void onFailure(Exception exception) {
                Log.e(TokTvConfig.appLabel, "unexpected error while deleting chat " + chat.getId(), exception);
                hideProgress();
                Toast.makeText(GroupChatOptionsActivity.this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void confirmLeave() {
        AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.TokTv_Dialog));
        b.setTitle(R.string.toktv_action_leavegroupchat);
        b.setMessage(R.string.toktv_leavegroupchat_confirm);
        b.setNegativeButton(R.string.toktv_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        });
        b.setPositiveButton(R.string.toktv_action_leavegroupchat, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
                leaveChat();
            }
        });
        b.setCancelable(true);
        b.show();
    }

    private void leaveChat() {
        showProgress();
        // Leaving uses the user from UserSession rather than the base-class currentUser field used
        // to build the menu.
        User user = UserSession.getCurrentUser();
        if (user != null) {
            ChatManager2.removeMember(this, chat, user, new ChatManager2.ChatResultCallback<Void>() {
                public void onSuccess(Void value) {
                    hideProgress();
                    TokTvAnalyticsHelper.trackEvent(GroupChatOptionsActivity.this, "Social", "Chat", "Leave");
                }

                public void onFailure(Exception exception) {
                    Log.e(TokTvConfig.appLabel, "unexpected error while leaving group chat " + chat.getId(), exception);
                    hideProgress();
                    Toast.makeText(GroupChatOptionsActivity.this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void openAddFriend() {
        Intent intent = new Intent(this, GroupChatAddFriendActivity.class);
        // Request code 10 is what onActivityResult matches to pick up the chosen friend.
        ActivityLauncher.startWithOrientationForResult(this, intent, 10);
    }

    private void confirmAddFriend(final User user) {
        // A user already in the member list gets a toast instead of the confirm dialog.
        GroupChatMember member = ChatManager2.findMember(this, chatId, user);
        if (member != null) {
            Toast.makeText(this, R.string.toktv_action_friendalreadyingroupchat, Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.TokTv_Dialog));
            b.setTitle(R.string.toktv_action_addfriendtogroupchat_confirm_title);
            b.setMessage(getString(R.string.toktv_action_addfriendtogroupchat_confirm_message, user.getDisplayName()));
            b.setNegativeButton(R.string.toktv_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int which) {
                    dlg.dismiss();
                }
            });
            b.setPositiveButton(R.string.toktv_confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int which) {
                    dlg.dismiss();
                    addFriend(user);
                }
            });
            b.setCancelable(true);
            b.show();
        }
    }

    private void addFriend(final User user) {
        showProgress();
        ChatManager2.addMember(this, chat, user, new ChatManager2.ChatResultCallback<Void>() {
            public void onSuccess(Void value) {
                hideProgress();
                TokTvAnalyticsHelper.trackEvent(GroupChatOptionsActivity.this, "Social", "Chat", "Add", 1l);
            }

            public void onFailure(Exception exception) {
                Log.e(TokTvConfig.appLabel, "unexpected error while inviting user " + user.getId() + " to group chat " + chat.getJid(), exception);
                hideProgress();
                Toast.makeText(GroupChatOptionsActivity.this, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
                TokTvAnalyticsHelper.trackEvent(GroupChatOptionsActivity.this, "Social", "Chat", "Add", 0l);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or a cancelled picker, are ignored.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // A missing "userId" extra becomes an empty string, and surrounding spaces are trimmed
            // before lookup.
            String userId = StringUtils.nullToEmpty(data.getStringExtra("userId")).trim();
            try {
                confirmAddFriend(UserManager.getUser(this, userId));
            } catch (InvalidJidException e) {
                // An id that UserManager rejects is only logged; no dialog is shown.
                Log.e(TokTvConfig.appLabel, "invalid jid in user selection: " + userId, e);
            }
        }
    }
}
