/* Stand-in for RongCloud IMKit's RongIM (IM service, library not served): an in-process client with no server.
   connect() accepts any non-empty token and reports it back as the user id; user info, the blacklist and the opened
   conversations with their text messages are kept in memory; callbacks arrive on the main thread. startConversation
   opens the app's conversation screen with rong://<package>/conversation/<type>?targetId=..&title=.. as RongIM does.
   The list and conversation fragments (io.rong.imkit.fragment) read the conversations and messages kept here. */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String appKey;
    private String currentUserId;
    private UserInfoProvider userInfoProvider;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Map<String, String> conversations = new LinkedHashMap<>();
    private final Map<String, List<String>> messages = new HashMap<>();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        INSTANCE.appKey = appKey;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                    return;
                }
                // The token itself becomes the user id; the real connect sends the token to
                // RongCloud, which rejects unknown tokens and reports the id that the token was
                // issued for.
                INSTANCE.currentUserId = token;
                callback.onSuccess(token);
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // The isCacheUserInfo flag is ignored, and the provider is only stored; nothing here asks
        // it for user info, whereas the real IMKit calls it when a screen needs a user's name or
        // avatar.
        INSTANCE.userInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        conversations.put(targetId, title == null ? "" : title);
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void clearConversations() {
        conversations.clear();
        messages.clear();
    }

    /** The opened conversations, target id to title, oldest first. */
    public Map<String, String> getConversations() {
        return conversations;
    }

    /** The texts sent in the conversation with targetId (kept on this device only: there is no IM server). */
    public List<String> getMessages(String targetId) {
        List<String> list = messages.get(targetId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(targetId, list);
        }
        return list;
    }

    public void disconnect() {
        currentUserId = null;
    }

    public void logout() {
        currentUserId = null;
        userInfoProvider = null;
        userInfoCache.clear();
    }

    public void addToBlacklist(final String userId, final RongIMClient.OperationCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userId)) {
                    callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                } else {
                    // The blacklist lives only in this process and is empty again after a restart;
                    // the real call stores it on the RongCloud server.
                    blacklist.add(userId);
                    callback.onSuccess();
                }
            }
        });
    }

    public void removeFromBlacklist(final String userId, final RongIMClient.OperationCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userId)) {
                    callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                } else {
                    blacklist.remove(userId);
                    callback.onSuccess();
                }
            }
        });
    }

    public void getBlacklistStatus(final String userId,
                                   final RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userId)) {
                    callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                } else {
                    callback.onSuccess(blacklist.contains(userId) ? RongIMClient.BlacklistStatus.IN_BLACK_LIST
                            : RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST);
                }
            }
        });
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
