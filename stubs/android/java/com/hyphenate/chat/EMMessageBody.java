// Stand-in for the chat SDK's EMMessageBody.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
