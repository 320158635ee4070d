/*
 * Opens a RongIM private chat with another user, after rejecting an empty or "0" id and the user's
 * own stored id, each with a toast.
 */
package com.selnolin.jiancai.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnolin.jiancai.common.SpParam;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 打开与某个用户的融云单聊
 */
public class ChatUtils {

    public static void chatRongIM(Context context, String userId, String name, String logo) {
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            Toast.makeText(context, "暂时无法联系对方", Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored id defaults to empty, which userId can no longer equal at this point.
        if (userId.equals(PreferencesUtils.getString(context, SpParam.USER_ID, ""))) {
            Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
            return;
        }
        // Caches the name and avatar before opening the chat; a null logo becomes an empty Uri.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, Uri.parse(logo == null ? "" : logo)));
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, userId, name);
    }
}
